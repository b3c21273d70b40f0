/**
 * Stand-in for the secondary analytics SDK's tracker (obfuscated as e.e.a.a.c_2), which no
 * registry here serves: each call appends a short description of what it got to {@link #calls};
 * a(Context) reads the device's ANDROID_ID.
 */
package e.e.a.a;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class c_2 {

    /** One short description per call, oldest first, e.g. "Event Click {k=v}". */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private c_2() {
    }

    /** Set-up with app id, app key and channel; the key is not recorded. */
    public static void a(Context context, String appId, String appKey, String channel, boolean flag) {
        calls.add("init " + appId + " " + channel + " " + flag);
    }

    /** Debug mode on. */
    public static void b() {
        calls.add("debug");
    }

    public static void a(boolean flag) {
        calls.add("a(" + flag + ")");
    }

    /** Session started; the page name may be null. */
    public static void a(Activity activity, String page) {
        calls.add("sessionStart " + activity + " " + page);
    }

    /** Session ended. */
    public static void d() {
        calls.add("sessionEnd");
    }

    public static void b(String category, String event) {
        calls.add(category + " " + event);
    }

    public static void a(String category, String event, Map<String, String> properties) {
        calls.add(category + " " + event + " " + properties);
    }

    public static void a(String category, String event, int value) {
        calls.add(category + " " + event + " " + value);
    }

    public static void a(String category, String event, int value, Map<String, String> properties) {
        calls.add(category + " " + event + " " + value + " " + properties);
    }

    /** Numeric property. */
    public static void b(String category, String key, long value) {
        calls.add(category + " " + key + "=" + value);
    }

    /** String property. */
    public static void a(String category, String key, String value) {
        calls.add(category + " " + key + "=" + value);
    }

    /** Returns the device's id, the Settings.Secure.ANDROID_ID setting. */
    public static String a(Context context) {
        calls.add("deviceId");
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
