/*
 * Exercises the notification listener service end to end. Each test posts notifications from the
 * MAPS package (a title holding distance and street, a subtext holding time and total distance, a
 * turn icon), drains the executors and reads back the notification the service leaves for the
 * band. Turn icons are recognized by image hash, so a test either runs the full preload or stores
 * only the left-turn hash. Settings are put into Hawk before the service starts, and the
 * controller is destroyed after each test once background work has drained.
 */
package welvorix.com.github.mimaps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.android.billingclient.api.BillingClient;

import app.bus.events.BusDistanceAlertUpdate;
import app.bus.events.StartStopAnalysis;
import app.notifications.ImageHash;
import app.notifications.ListPrefs;
import app.notifications.TurnIcons;
import welvorix.com.github.mimaps.TestUtil;
import welvorix.com.github.mimaps.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private static final String MAPS = "com.google.android.apps.maps";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationService> controller;
    private NotificationService service;

    @Before
    public void setUp() {
        // The service is enabled, phone notifications are kept and BIP is the device, unless a
        // test changes them.
        Hawk.put("ENABLE_SERVICE", true);
        Hawk.put("ENABLE_PHONE_NOTIF", true);
        Hawk.put("DEVICE_USING", "BIP");
    }

    @After
    public void tearDown() throws Exception {
        // Draining first keeps this test's work from running into the next one; destroy is skipped
        // when a test never started the service.
        TestUtil.drain();
        if (controller != null) {
            controller.destroy();
        }
    }

    /** Buys the pro version on the main screen, through the billing stand-in's test call. */
    private void buyPro() {
        // The service flag is off only while the main screen is built, and is restored afterwards
        // for tests that start the service.
        Hawk.put("ENABLE_SERVICE", false);
        Robolectric.buildActivity(MainActivity.class).setup();
        BillingClient.completePurchase("pro_version");
        Hawk.put("ENABLE_SERVICE", true);
    }

    private void startService() {
        controller = Robolectric.buildService(NotificationService.class).create();
        service = controller.get();
    }

    /** Stores the hash of one turn icon as preload does, without hashing all the others. */
    private void prepareLeftIcon() {
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), R.drawable.da_turn_left_white);
        // The icon is scaled to 126 by 126 before hashing, and RES_ARRAY is replaced by a list
        // holding this hash alone.
        String hash = String.valueOf(new ImageHash().hash(Bitmap.createScaledBitmap(bitmap, 126, 126, false)));
        ListPrefs.Companion.putStringList("RES_ARRAY", new ArrayList<>(Arrays.asList(hash)));
        Hawk.put(hash, R.drawable.da_turn_left_white);
    }

    private StatusBarNotification mapsNotification(String pkg, String title, String subText) {
        return mapsNotification(pkg, title, subText, R.drawable.da_turn_left_white);
    }

    private StatusBarNotification mapsNotification(String pkg, String title, String subText, int icon) {
        Bitmap bitmap = BitmapFactory.decodeResource(app.getResources(), icon);
        Notification n = new Notification.Builder(app, "nav").setContentTitle(title).setSubText(subText)
                .setLargeIcon(Icon.createWithBitmap(bitmap)).build();
        // Package and tag are the same string and the id is always 1, so every notification built
        // here for one package shares package, id and tag.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, n, Process.myUserHandle(), null, 0);
    }

    private Notification post(String title) throws Exception {
        return post(title, R.drawable.da_turn_left_white);
    }

    /** Posts a Maps notification with the given turn icon and returns the band's notification, or null. */
    private Notification post(String title, int icon) throws Exception {
        service.onNotificationPosted(mapsNotification(MAPS, title, "12 min · 3.4 km", icon));
        TestUtil.drain();
        return bandNotification();
    }

    private Notification bandNotification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        manager.cancelAll();
        return all.isEmpty() ? null : all.get(0);
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    @Test
    public void relaysTheNextTurnToTheBand() throws Exception {
        TurnIcons.Companion.preload(app, null);
        TestUtil.await(() -> Hawk.contains("DONE_FIRST_SETUP"));
        buyPro();
        Hawk.put("DEVICE_USING", "MIBAND");
        startService();
        Notification n = post("500 m - Main Street");
        // With pro on MIBAND the band title is empty, and the text stacks the arrowed line, the
        // posted distance, a rule, then total distance and time without spaces.
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals("  440 m  ←\n500 m \n------\n3.4km\n12min", text(n));
    }

    @Test
    public void everyTurnIconRelaysItsOwnArrow() throws Exception {
        TurnIcons.Companion.preload(app, null);
        TestUtil.await(() -> Hawk.contains("DONE_FIRST_SETUP"));
        // getTurnIconLabel is private, so it is reached through reflection to build the expected
        // title from each icon's resource name.
        Method label = NotificationService.class.getDeclaredMethod("getTurnIconLabel", String.class);
        label.setAccessible(true);
        for (Integer id : TurnIcons.Companion.iconIdsOf(TurnIcons.Companion)) {
            // One service instance suppresses a repeated distance, as the repeat test shows, so
            // each icon gets a fresh service.
            if (controller != null) {
                controller.destroy();
            }
            Hawk.put("ENABLE_SERVICE", true);
            startService();
            String name = app.getResources().getResourceEntryName(id);
            assertEquals(name, "  1.0 km  " + label.invoke(service, name), title(post("1.0 km - Main", id)));
        }
    }

    @Test
    public void bandTextDependsOnDeviceProAndLatinSetting() throws Exception {
        prepareLeftIcon();
        startService();
        Notification n = post("500 m - Main");
        // With no subtraction setting, every metre distance expected in these tests is 60 below
        // the posted one: 500 to 440, 160 to 100, 110 to 50.
        assertEquals("  440 m  ←", title(n));
        // Without pro the text is the activate-pro message, while the arrowed title is still sent.
        assertEquals(app.getString(R.string.activate_pro_to_get_detail), text(n));
        buyPro();
        // After buying pro on BIP the text holds the posted distance, a long rule, then padded
        // total distance and time.
        assertEquals("160 m \n---------------------\n 3.4 km  12 min ", text(post("160 m - Main")));
        Hawk.put("DEVICE_USING", "COR");
        Hawk.put("CONVERT_LATIN_TO_UNICODE", true);
        n = post("110 m Đường - Lê");
        assertEquals("", title(n));
        // COR with Latin conversion empties the title, strips the diacritics, keeps only the text
        // before the dash and uses the compact layout.
        assertEquals("  50 m  ←\n110 m Duong \n------\n3.4km\n12min", text(n));
    }

    @Test
    public void bandNotificationIsCancelledUnlessKeptOnThePhone() throws Exception {
        prepareLeftIcon();
        startService();
        Hawk.put("ENABLE_PHONE_NOTIF", false);
        ShadowLog.clear();
        assertEquals(null, post("500 m - Main"));
        // No notification remains for the band, yet this post's first analytics log line is a
        // navigation_notif event; clearing ShadowLog beforehand keeps earlier lines from counting.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("navigation_notif"));
    }

    @Test
    public void ignoredWhileDisabledOrFromAnotherApp() throws Exception {
        prepareLeftIcon();
        startService();
        service.onNotificationPosted(mapsNotification("com.other.app", "500 m - Main", "12 min · 3.4 km"));
        TestUtil.drain();
        assertEquals(null, bandNotification());
        Hawk.put("ENABLE_SERVICE", false);
        // With the service flag off, even a MAPS notification produces nothing.
        assertEquals(null, post("500 m - Main"));
    }

    @Test
    public void unitsAreDetectedOnceAndKept() throws Exception {
        prepareLeftIcon();
        startService();
        service.onNotificationPosted(mapsNotification(MAPS, "500 ft - Main", "5 min · 2.1 mi"));
        TestUtil.drain();
        // Both units come from this one notification, the larger from the subtext and the smaller
        // from the title, and stay stored in Hawk.
        assertEquals("mi", Hawk.get("DISTANCE_UNIT"));
        assertEquals("ft", Hawk.get("SMALLER_DISTANCE_UNIT"));
        assertEquals("  440 ft  ←", title(bandNotification()));
        // A distance in the larger unit is shown as posted, with nothing subtracted.
        assertEquals("  2.0 mi  ←", title(post("2.0 mi - Main")));
    }

    @Test
    public void subtractionUsesTheNearEndOfARangeAndBelowZeroLeavesOnlyTheArrow() throws Exception {
        prepareLeftIcon();
        Hawk.put("SUBSTRACT_DISTANCE", "40 m");
        startService();
        // With the 40 m setting the expectations are 400 for the range title, taken from its near
        // end 500, and only the arrow for 90 m, where the result would fall below zero.
        assertEquals("  400 m  ←", title(post("500 m - 600 m - Main")));
        assertEquals("  ←", title(post("90 m - Main")));
    }

    @Test
    public void onlySelectedDistancesAreShownAndTheListReloads() throws Exception {
        prepareLeftIcon();
        startService();
        assertTrue(title(post("500 m - Main")).startsWith("  440 m"));
        // 300 m is not among the selected distances, so nothing is shown.
        assertEquals(null, post("300 m - Main"));
        assertTrue(title(post("160 m - Main")).startsWith("  100 m"));
        ListPrefs.Companion.putStringList("SAVE_SELECTED_DISTANCE", new ArrayList<>(Arrays.asList("40 m", "3.0 km")));
        assertEquals(null, post("140 m - Main"));
        // The event makes the service reload the rewritten list, after which 100 m shows as the
        // selected 40 m.
        EventBus.getDefault().post(new BusDistanceAlertUpdate(true));
        assertTrue(title(post("100 m - Main")).startsWith("  40 m"));
    }

    @Test
    public void theSameDistanceIsShownAgainOnlyAfterTheNotificationIsGone() throws Exception {
        prepareLeftIcon();
        startService();
        StatusBarNotification sbn = mapsNotification(MAPS, "500 m - Main", "12 min · 3.4 km");
        NotificationListenerService.RankingMap ranking = new NotificationListenerService.RankingMap(new NotificationListenerService.Ranking[0]);
        post("500 m - Main");
        assertEquals(null, post("500 m - Main"));
        service.onNotificationRemoved(mapsNotification("com.other.app", "Other", ""), ranking);
        // Removing another package's notification and running two seconds of delayed main-looper
        // work does not lift the suppression; removing a notification with the same MAPS package,
        // id and tag does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, post("500 m - Main"));
        service.onNotificationRemoved(sbn, ranking);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(title(post("500 m - Main")).startsWith("  440 m"));
    }

    @Test
    public void startStopAndStickyRestart() throws Exception {
        startService();
        // The service asks to be restarted after being killed, and runs in the foreground with a
        // fixed notification id, a stop button and MainActivity as its tap target.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent("test.action.start"), 0, 1));
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals(8466503, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(foreground.contentView.apply(app, null).findViewById(R.id.iv_stop));
        assertEquals(MainActivity.class.getName(),
                shadowOf(foreground.contentIntent).getSavedIntent().getComponent().getClassName());
        service.onStartCommand(new Intent("test.action.stop"), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(Hawk.get("ENABLE_SERVICE"));
        // A null intent, as the system delivers on a sticky restart, turns the flag back on and
        // restores the foreground notification.
        service.onStartCommand(null, 0, 3);
        assertTrue(Hawk.get("ENABLE_SERVICE"));
        assertEquals(8466503, shadowOf(service).getLastForegroundNotificationId());
        // Losing the listener connection also clears the flag.
        service.onListenerDisconnected();
        assertFalse(Hawk.get("ENABLE_SERVICE"));
    }

    @Test
    public void analysisRecordsTheSourceAndReplaysTheLastNotification() throws Exception {
        prepareLeftIcon();
        startService();
        EventBus.getDefault().post(new StartStopAnalysis(true));
        assertTrue(title(post("500 m - Main")).startsWith("  440 m"));
        // While analysis runs, the notification's source is recorded as EXTRA.
        assertEquals("EXTRA", Hawk.get("NOTIFICATION_DATA"));
        assertEquals(null, post("500 m - Main"));
        EventBus.getDefault().post(new StartStopAnalysis(false));
        // Stopping analysis replays the last notification, which appears once the executors are
        // drained.
        TestUtil.drain();
        assertTrue(title(bandNotification()).startsWith("  440 m"));
    }
}
