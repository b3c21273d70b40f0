/*
 * Static helper that sends named analytics events, page and session boundaries, and errors to two
 * tracking back ends, b and c_2, each behind its own flag. config sets the shared static state
 * (the enabled and debug flags and a weak reference to a Context) and starts up both back ends.
 * Most tracking methods then check enabled, log through Log.v when debug is on, call b, and call
 * c_2 inside a try block that prints and swallows any exception. The key/value and count overloads
 * build or pass a property map to the two map-taking event overloads. The Context-free
 * event(String) and exception(Throwable) use the stored Context, and the device-info helper builds
 * a JSON identifier from telephony, network-file and settings sources.
 */
package com.normezo.watch.companion.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.normezo.watch.util.Log;

import e.d.a.b;
import e.e.a.a.a;
import e.e.a.a.c_2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;

public class Analytics {

    /**
     * Event names passed as the event argument of the methods below. The string values, not the
     * field names, are what b and c_2 receive, so editing a value changes the name recorded under
     * that field. The values mix CamelCase and snake_case, and must stay as written.
     */
    public static final String EVENT_CLICK_XIMALAYA_INSETTINGS= "XimalayaStart";
    public static final String  EVENT_CLICK_ALBUM_INTRODUCE = "AlbumIntroduce";
    public static final String  EVENT_CLICK_ALBUM_ORDER = "AlbumOrder";
    public static final String  EVENT_CLICK_ALBUM_DOWNLOAD = "AlbumDownload";
    public static final String  EVENT_CLICK_DOWNLOAD_SEARCH_SOUND = "DownloadSearchSound";
    public static final String  EVENT_CLICK_ALBUM_PACKAGE = "AlbumPackage";
    public static final String  EVENT_CLICK_ALBUM_PACKAGE_DOWNLOAD = "AlbumPackageDownload";
    public static final String  EVENT_CLICK_ALBUM_PACKAGE_DOWNLOAD_NOW = "AlbumPackageDownloadNow";
    public static final String  EVENT_CLICK_ALBUM_PACKAGE_DOWNLOAD_ALLORNOT = "AlbumPackageDownloadAllOrNot";
    public static final String  EVENT_CLICK_ALBUM_PACKAGE_DOWNLOAD_COUNT_PER = "AlbumPackageDownloadCountPer";


    /**
     * Values here and below are plain constants: nothing in this class reads them. Callers pass
     * them to event, startEvent or endEvent.
     */
    public static final String EVENT_CLICK_MAIN_CATEGORY ="MainCategory";
    public static final String EVENT_CLICK_SECONDARY_CATEGORY = "SecondaryCategory" ;
    public static final String EVENT_CLICK_SEARCH = "SearchForInformation";
    public static final String EVENT_CLICK_INSERT_SEARCH_ALBUM = "InsertSearchAlbum";
    public static final String EVENT_CLICK_SEARCH_HISTORY = "SearchForHistory";
    public static final String EVENT_CLICK_CLEAN_SEARCH_HISTORY = "CleanSearchHistory";

    public static final String EVENT_WATCH_FACE_CLICKED = "WatchFace";
    public static final String EVENT_MAIN_PAGE_WATCH_FACE_CLICKED = "HomeWatchFace";

    public static final String EVENT_DRAG_SORT_APP = "DragSortAPP";

    public static final String EVENT_WEATHER_SETTING = "WeatherSetting";
    public static final String EVENT_SPORT_SETTING = "SportSetting";
    public static final String EVENT_FEEDBACK_CLICKED = "MeSubmitFeedback";

    // User Information page
    public static final String EVENT_CLICK_AVATAR = "HeadPortrait";
    public static final String EVENT_CLICK_NICK_NAME = "Nickname";
    public static final String EVENT_CLICK_BIRTHDAY = "Birthday";
    public static final String EVENT_CLICK_GENDER = "Gender";
    public static final String EVENT_CLICK_HEIGHT = "Height";
    public static final String EVENT_CLICK_WEIGHT = "Weight";

    public static final String EVENT_LOGIN_MI_ACCOUNT = "LoginForXiaomi";
    public static final String EVENT_LOGIN_WECHAT_ACCOUNT = "LoginForWeChat";
    public static final String EVENT_LOGIN_ERROR = "LoginError";

    public static final String EVENT_LOGOUT_CONFIRM = "LogOutNoticeKnow";
    public static final String EVENT_FORCE_LOGGED_OUT_CONFIRM = "LogOutPopupKnow";
    public static final String EVENT_UPGRADE_CONFIRMED = "AppUpgradeNow";
    public static final String EVENT_FORCE_UPGRADE_CONFIRMED = "AcceptForceUpgradeNow";
    public static final String EVENT_UNBIND_CONFIRM = "ContinueUnbindConnected";
    public static final String EVENT_UPGRADE_WITHOUT_WIFI = "ContinueUpgradeUnWifi";
    public static final String EVENT_SYNC_FAILED_UNBIND_CONFIRM = "DataFailContinueUnbind";
    public static final String EVENT_DISCONNECTED_UNBIND_CONFIRM = "AndroidContinueUnbindUnConnected";
    public static final String EVENT_CANCEL_UNBIND = "CancelUnbindConnected";
    public static final String EVENT_UPGRADE_LATER = "AppUpgradeLater";
    public static final String EVENT_CANCEL_UPGRADE_WITHOUT_WIFI = "CancelUpgradeUnWifi";
    public static final String EVENT_CONFIRM_UNBIND_NET_ERROR = "UnbindFailNoNetworkKnow";
    public static final String EVENT_CANCEL_DISCONNECTED_UNBIND = "AndroidCancelUnbindUnConnected";
    public static final String EVENT_SCAN_QR = "ScanCode";
    public static final String EVENT_UNBIND = "UnbindWatch";
    public static final String EVENT_CLICK_UNLOCK_INVALID_HELP = "UnlockInvalidHelp";


    public static final String EVENT_REBIND = "BindFailedRestart";
    public static final String EVENT_CLICK_SYNC_RETRY = "SyncDataRetry";
    public static final String EVENT_CLICK_SYNC_START = "SyncDataStart";
    public static final String EVENT_CHOOSE_TEMPERATURE_UNIT = "TemperatureUnit";
    public static final String EVENT_CHOOSE_WEATHER_CITY = "ReplaceCity";
    public static final String EVENT_TURN_WEATHER_SWITCH = "DailyWeatherWarningSwitch";
    public static final String EVENT_TURN_WEATHER_WARNING_SWITCH = "turn_weather_warning_switch";
    public static final String EVENT_TURN_PRE_WARNING_SWITCH = "EarlyWarningWeatherSwitch";
    public static final String EVENT_BIND_FAILED_CONFIRM = "ScanFailKnow";
    public static final String EVENT_SCAN_QR_SUCCESS = "scan_qr_successful";
    public static final String EVENT_SCAN_QR_FAILED = "scan_qr_failed";
    public static final String EVENT_CANCEL_RESTORE = "RestoreBackupPopupNo";
    public static final String EVENT_CONFIRM_RESTORE = "RestoreBackupPopupOk";
    public static final String EVENT_CANCEL_SCAN = "ScanReturn";
    public static final String EVENT_GUILD_START_BIND = "GuideStartBound";
    public static final String EVENT_BIND_LATER = "GuideNoBound";
    public static final String EVENT_NOTI_SWITCH_STATE_CHANGED = "noti_switch_changed";
    public static final String EVENT_NOTI_BLACK_LIST_NUM = "add_blacklist_app";
    public static final String EVENT_TURN_OFF_WIDGET_SWITCH = "turn_off_widget_switch";
    public static final String EVENT_CLICK_SCREEN_UNLOCK = "ScreenUnlock";
    public static final String EVENT_COUNT_SCREEN_UNLOCK_SWITCH_OFF = "ScreenUnlockSwitchOff";
    public static final String EVENT_COUNT_SCREEN_UNLOCK_SWITCH_ON = "ScreenUnlockSwitchOn";
    public static final String EVENT_CLICK_UNLOCK_DISTANCE = "UnlockDistance";
    public static final String EVENT_CLICK_UNLOCK_DISTANCE_FAR = "UnlockDistanceFar";
    public static final String EVENT_CLICK_UNLOCK_DISTANCE_MIDDLE = "UnlockDistanceMiddle";
    public static final String EVENT_CLICK_UNLOCK_DISTANCE_NEAR = "UnlockDistanceNear";
    public static final String EVENT_ASK_NOTI_PERMISSION = "NotificationAuthorityOpen";

    public static final String EVENT_TOP_APP_IN_BLACK_LIST = "top_ten_blacklist_app";

    public static final String EVENT_OPEN_WEB_PAGE = "open_web_page";


    public static final String EVENT_LAUNCH_DEFAULT = "launch_default";
    public static final String EVENT_LAUNCH_AD = "launch_ad";
    public static final String EVENT_LAUNCH_OPEN = "launch_open";
    public static final String EVENT_BIND_SUCCESSFUL = "BindSuccess";
    public static final String EVENT_BIND_FAILED = "bind_failed";
    public static final String EVENT_BIND_TIME_OUT = "bind_time_out";
    public static final String EVENT_BIND_START_RESTORE = "bind_start_restore";

    public static final String EVENT_PAIR_CANCEL = "PairPopupCancel";
    public static final String EVENT_PAIR_CONFIRM = "PairPopupOk";
    public static final String EVENT_PAIR_FAILED = "PairingFailed";
    public static final String EVENT_PAIR_SUCCESSFUL = "PairingSuccess";


    /**
     * One constant per sport in a draggable list. Each is a separate event name rather than a
     * single event with a sport property.
     */
    public static final String EVENT_RESORT_RUNNING_ICON = "DragRunningListItem";
    public static final String EVENT_RESORT_WALKING_ICON = "DragWalkingListItem";
    public static final String EVENT_RESORT_CLIMB_MOUNTAINS_ICON = "DragClimbMountainsListItem";
    public static final String EVENT_RESORT_INDOOR_RUN_ICON = "DragIndoorRunListItem";
    public static final String EVENT_RESORT_ELLIPTICAL_ICON = "DragEllipticalListItem";
    public static final String EVENT_RESORT_OUTDOOR_RIDING_ICON = "DragOutdoorRidingListItem";
    public static final String EVENT_RESORT_OUTDOOR_SWIM_ICON = "DragOutdoorSwimListItem";
    public static final String EVENT_RESORT_INDOOR_SWIM_ICON = "DragIndoorSwimListItem";
    public static final String EVENT_RESORT_TENNIS_ICON = "DragTennisListItem";
    public static final String EVENT_RESORT_SKIING_ICON = "DragSkiingListItem";
    public static final String EVENT_RESORT_CROSSING_COUNTRY_ICON = "DragCrossingCountryListItem";
    public static final String EVENT_RESORT_SOCCER_ICON = "DragSoccerListItem";

    /**
     * Event names for notification tests, one per notification type, sent like any other event
     * name.
     */
    public static final String EVENT_WEATHER_NOTIFICATION_TEST = "WeatherNotificationTest";
    public static final String EVENT_LOW_POWER_NOTIFICATION_TEST = "LowPowerNotificationTest";
    public static final String EVENT_CALL_NOTIFICATION_TEST = "CallNotificationTest";
    public static final String EVENT_ACTIVITY_UP_NOTIFICATION_TEST = "ActivityUpNotificationTest";
    public static final String EVENT_SEDENTARY_NOTIFICATION_TEST = "SedentaryNotificationTest";
    public static final String EVENT_MEDAL_NOTIFICATION_TEST = "MedalNotificationTest";


    // Tracking through the b analytics SDK
    private static boolean primaryTrackingEnabled = true;
    // Tracking through the c_2 analytics SDK
    private static boolean secondaryTrackingEnabled = true;

    /**
     * Only set by config when analyticsEnabled is true, so turning analytics off keeps the last
     * debug value. It only controls the Log.v traces.
     */
    private static boolean debug = false;
    /**
     * Starts as true, so calls made before config still reach b and c_2. config with
     * analyticsEnabled false stops the event, page, session and exception methods.
     * numericPropertyEvent and propertyEvent do not read this flag.
     */
    private static boolean enabled = true;

    /**
     * Weak, so holding it does not keep the Context alive. Null until config runs with analytics
     * on, and its referent may be collected later, so every reader checks both cases.
     */
    private static WeakReference<Context> contextRef;

    /**
     * Returns true only when the permission is granted to this app. On API 23 and later it calls
     * Context.checkSelfPermission by reflection. Earlier versions ask PackageManager about this
     * package name.
     */
    public static boolean checkPermission(Context context, String permission) {

        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                // invoke returns the boxed int result, which is unboxed here. Any failure in the
                // lookup or the call, including a cast or null problem, lands in the catch and
                // yields false.
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            // Before API 23, permissions are granted at install time, so the manifest-level check
            // through PackageManager is enough.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Call this before relying on event(String) or exception(Throwable), since they need the
     * Context stored here. crashReportEnabled only reaches b, and currentChannel only reaches c_2.
     * When analyticsEnabled is false, nothing else is changed or initialised.
     */
    public static void config(boolean analyticsEnabled, boolean debugMode, boolean crashReportEnabled,
                              Context context, String currentChannel) {
        Log.d("Analytics", "Config ON : " + analyticsEnabled + ", Debug : " + debugMode + ", CurrentChannel : " + currentChannel);
        enabled = analyticsEnabled;
        if (enabled) {
            debug = debugMode;
            // A new reference replaces any earlier one, so the most recent config call decides
            // which Context the Context-free methods use.
            contextRef = new WeakReference<>(context);

            if (primaryTrackingEnabled) {
                b.b(debug);
                b.a(crashReportEnabled);
            }

            // c_2 is set up with the context and channel first, and the later c_2 calls in this
            // block come after it. c_2.b is called only in debug mode.
            if (secondaryTrackingEnabled) {
                Log.d("Analytics", "Current Channel : " + currentChannel);
                c_2.a(context, "YOUR_APP_ID", "YOUR_APP_KEY", currentChannel, false);
                a.a();
                if (debug) {
                    c_2.b();
                }
                c_2.a(false);
            }
        }
    }

    /**
     * Passes a null label, which sends the label-free b.c overload.
     */
    @Deprecated
    public static void endEvent(Context context, String event) {
        endEvent(context, event, null);
    }

    /**
     * Reaches b only; c_2 gets nothing for timed events. label picks the b.c overload: null means
     * the two-argument form.
     */
    @Deprecated
    public static void endEvent(Context context, String event, String label) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "End Event : " + event + ", Value : " + label);
            }

            if (primaryTrackingEnabled) {
                if (label == null) {
                    b.c(context, event);
                } else {
                    b.c(context, event, label);
                }
            }
        }
    }

    /**
     * Page end goes only to b. The event string should match the one given to startPage.
     */
    public static void endPage(String event) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "End Page : " + event);
            }

            if (primaryTrackingEnabled) {
                b.a(event);
            }
        }
    }

    /**
     * Sends the activity to b and then calls c_2.d. A failure in c_2 is printed and does not reach
     * the caller, but an exception from b is not caught.
     */
    public static void endSession(Activity activity) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "End Session : " + activity);
            }

            if (primaryTrackingEnabled) {
                b.a(activity);
            }

            if (secondaryTrackingEnabled) {
                try {
                    c_2.d();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Simplest event form. b gets the context and name. c_2 gets the name under the fixed category
     * "Event" with no properties.
     */
    public static void event(Context context, String event) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "Event : " + event);
            }

            if (primaryTrackingEnabled) {
                b.a(context, event);
            }

            if (secondaryTrackingEnabled) {
                try {
                    c_2.b("Event", event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends through the map-and-value overload with a null map. That overload then uses the c_2
     * call without a map.
     */
    public static void event(Context context, String event, int count) {
        event(context, event, (HashMap<String, String>) null,count);
    }
    /**
     * b gets the label as its own argument. c_2 gets it wrapped in a one-entry map under the key
     * "Property", so event(ctx, EVENT_CLICK_GENDER, "male") sends {Property=male}. A null label
     * still produces that entry with a null value.
     */
    public static void event(Context context, String event, String label) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "Event : " + event + ", Value : " + label);
            }

            if (primaryTrackingEnabled) {
                b.a(context, event, label);
            }

            if (secondaryTrackingEnabled) {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("Property", label);
                try {
                    c_2.a("Event", event, properties);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wraps a single key and value in a new map and uses the map overload. A null key or value is
     * stored as is.
     */
    public static void event(Context context, String event, String key, String value) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(key, value);
        event(context, event, properties);
    }
    /**
     * Same wrapping as the overload above, but it also sends count to the map-and-value overload.
     */
    public static void event(Context context, String event, String key, String value,int count) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put(key, value);
        event(context, event, properties,count);
    }

    /**
     * Hands the same map object to b and then to c_2, so a caller should not change it during the
     * call. A null map reaches both back ends unchanged.
     */
    public static void event(Context context, String event, HashMap<String, String> maps) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "Event : " + event + ", Properties : " + maps);
            }

            if (primaryTrackingEnabled) {
                b.a(context, event, maps);
            }

            if (secondaryTrackingEnabled) {
                try {
                    c_2.a("Event", event, maps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * limitValue goes to both back ends. For c_2, a null map picks the three-argument call, and a
     * non-null map picks the call that puts the value before the map.
     */
    public static void event(Context context, String event, HashMap<String, String> maps, int limitValue) {

        if (enabled) {
            if (debug) {
                Log.v("Analytics", "Event : " + event + ", Properties : " + maps + ", Value : " + limitValue);
            }

            if (primaryTrackingEnabled) {
                b.a(context, event, maps, limitValue);
            }

            if (secondaryTrackingEnabled) {
                try {
                    if (maps == null) {
                        c_2.a("Event", event, limitValue);
                    } else {
                        c_2.a("Event", event, limitValue, maps);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For callers without a Context. It uses the one stored by config and silently drops the event
     * if config has not stored one or the Context has been collected.
     */
    public static void event(String event) {
        if (enabled && contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                event(context, event);
            }
        }
    }

    /**
     * Errors go only to b; c_2 receives nothing from any exception method.
     */
    public static void exception(Context context, String cause) {
        if (enabled && primaryTrackingEnabled) {
            b.d(context, cause);
        }
    }

    public static void exception(Context context, Throwable throwable) {
        if (enabled && primaryTrackingEnabled) {
            b.a(context, throwable);
        }
    }

    /**
     * Like event(String), this does nothing until config has stored a Context that is still alive.
     */
    public static void exception(Throwable throwable) {
        if (enabled && contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                exception(context, throwable);
            }
        }
    }

    /**
     * Returns whatever c_2.a gives for this context. It ignores the enabled flag and calls c_2
     * even before config.
     */
    public static String getMiDeviceId(Context context) {
        return c_2.a(context);
    }

    /**
     * Builds JSON with "mac" and "device_id" entries and returns null if any step throws.
     * device_id takes the telephony device ID first, then the MAC address, then
     * Settings.Secure.ANDROID_ID. For example, without READ_PHONE_STATE and with a readable wlan0
     * file, device_id equals the MAC string.
     */
    public static String getUmengDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // Without the permission, device_id stays null and the MAC fallback below is used.
            if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                device_id = tm.getDeviceId();
            }
            String mac = null;
            FileReader fstream = null;
            // Tries the wlan0 address file and falls back to eth0 only when wlan0 is missing. If
            // eth0 is missing too, that exception is not caught here and the method returns null.
            try {
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                fstream = new FileReader("/sys/class/net/eth0/address");
            }
            BufferedReader in = null;
            try {
                in = new BufferedReader(fstream, 1024);
                // Only the first line of the file is read, which holds the address. A read error
                // leaves mac null.
                mac = in.readLine();
            } catch (IOException e) {
                // MAC address stays unknown
            } finally {
                // Both readers are closed in finally. fstream is non-null here because both
                // FileReader attempts are above the try.
                try {
                    fstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // With org.json, putting a null value removes the key, so a MAC that could not be read
            // leaves no "mac" entry at all.
            json.put("mac", mac);

            // TextUtils.isEmpty treats null and "" alike, so both an empty and a missing device ID
            // fall through to the next source.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            // ANDROID_ID is the last fallback, used only when both the telephony ID and the MAC
            // are empty.
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shows the enabled flag as last set by config, or true if config has not run.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Goes only to c_2 as a numeric value under the category "Event". Only the secondary flag is
     * checked, so it still runs after config turned analytics off.
     */
    public static void numericPropertyEvent(String key, long value) {
        if (secondaryTrackingEnabled) {
            try {
                c_2.b("Event", key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * String version of numericPropertyEvent. It has the same reach and checks only the secondary
     * flag.
     */
    public static void propertyEvent(String key, String value) {
        if (secondaryTrackingEnabled) {
            try {
                c_2.a("Event", key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start counterpart of endEvent. It passes a null label, which picks the two-argument b.b
     * call.
     */
    @Deprecated
    public static void startEvent(Context context, String event) {
        startEvent(context, event, null);
    }

    /**
     * Goes only to b. It uses the same event and label rules as endEvent, and the two are meant to
     * be paired by event name.
     */
    @Deprecated
    public static void startEvent(Context context, String event, String label) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "Start Event : " + event + ", Value : " + label);
            }

            if (primaryTrackingEnabled) {
                if (label == null) {
                    b.b(context, event);
                } else {
                    b.b(context, event, label);
                }
            }
        }
    }

    /**
     * Page start goes only to b and is paired with endPage by the same string.
     */
    public static void startPage(String event) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "Start Page : " + event);
            }

            if (primaryTrackingEnabled) {
                b.b(event);
            }
        }
    }

    /**
     * Begins a session in b and then in c_2. Its c_2 call is matched by c_2.d in endSession. Only
     * the c_2 part is guarded against exceptions.
     */
    public static void startSession(Activity activity) {
        if (enabled) {
            if (debug) {
                Log.v("Analytics", "Start Session : " + activity);
            }

            if (primaryTrackingEnabled) {
                b.b(activity);
            }

            if (secondaryTrackingEnabled) {
                try {
                    // The second argument to c_2.a is always null here.
                    c_2.a(activity, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
