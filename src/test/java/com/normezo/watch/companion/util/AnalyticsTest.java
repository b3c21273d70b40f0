/*
 * Checks that Analytics forwards configuration, events, pages, sessions and exceptions to the call
 * lists recorded on b and c_2, and on a for configuration, and that the disabled flag gates most
 * calls. setUp configures once and then clears the recorded lists, so each test sees only its own
 * calls.
 */
package com.normezo.watch.companion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import e.d.a.b;
import e.e.a.a.a;
import e.e.a.a.c_2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Analytics.config(true, false, true, app, "store");
        b.calls.clear();
        c_2.calls.clear();
        a.calls.clear();
    }

    @Test
    public void configStartsBothTrackers() {
        Analytics.config(true, true, false, app, "web");
        assertEquals(Arrays.asList("debug true", "crashReport false"), b.calls);
        // From config(true, true, false, ...) the lists show the second argument as debug, the
        // third as crash reporting and the last as the channel passed to init.
        assertEquals(Arrays.asList("init YOUR_APP_ID web false", "debug", "a(false)"), c_2.calls);
        assertEquals(Arrays.asList("a()"), a.calls);
    }

    @Test
    public void eventsReachBothTrackers() {
        Analytics.event(app, "Open");
        Analytics.event(app, "Open", "menu");
        Analytics.event(app, "Open", 3);
        Analytics.event(app, "Open", "k", "v", 2);
        Analytics.event("Close");
        // A count without a label shows as null on b, and the map overload records its map before
        // the count on b but after it on c_2.
        assertEquals(Arrays.asList("event Open", "event Open menu", "event Open null 3", "event Open {k=v} 2",
                "event Close"), b.calls);
        assertEquals(Arrays.asList("Event Open", "Event Open {Property=menu}", "Event Open 3", "Event Open 2 {k=v}",
                "Event Close"), c_2.calls);
    }

    @Test
    public void pagesTimedEventsAndExceptionsGoToThePrimaryTrackerOnly() {
        Analytics.startPage("Home");
        Analytics.endPage("Home");
        Analytics.startEvent(app, "Sync");
        Analytics.endEvent(app, "Sync", "ok");
        Analytics.exception(app, "boom");
        Analytics.exception(new IllegalStateException("x"));
        assertEquals(Arrays.asList("pageStart Home", "pageEnd Home", "eventStart Sync", "eventEnd Sync ok"),
                b.calls.subList(0, 4));
        // Both exception calls also reach b, giving six entries, while c_2 records nothing.
        assertEquals(6, b.calls.size());
        assertTrue(c_2.calls.isEmpty());
    }

    @Test
    public void sessionsReachBothTrackers() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Analytics.startSession(activity);
        Analytics.endSession(activity);
        assertEquals(Arrays.asList("sessionStart " + activity, "sessionEnd " + activity), b.calls);
        assertEquals(Arrays.asList("sessionStart " + activity + " null", "sessionEnd"), c_2.calls);
    }

    @Test
    public void disabledDropsGatedCallsButNotPropertyEvents() {
        Analytics.config(false, true, true, app, "store");
        Analytics.event(app, "Open");
        Analytics.event("Open");
        Analytics.startPage("Home");
        Analytics.propertyEvent("theme", "dark");
        Analytics.numericPropertyEvent("steps", 42L);
        // The first config argument is the enabled flag; with it false, event and page calls
        // record nothing, yet both property events still reach c_2.
        assertFalse(Analytics.isEnabled());
        assertTrue(b.calls.isEmpty());
        assertEquals(Arrays.asList("Event theme=dark", "Event steps=42"), c_2.calls);
    }

    @Test
    public void deviceIdsAndPermission() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", Analytics.getMiDeviceId(app));
        // The permission is reported missing until the shadow application grants it.
        assertFalse(Analytics.checkPermission(app, "android.permission.READ_PHONE_STATE"));
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        assertTrue(Analytics.checkPermission(app, "android.permission.READ_PHONE_STATE"));
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("imei-1");

        String info = Analytics.getUmengDeviceInfo(app);
        // The expected device info depends on whether the host has a network hardware address file
        // under /sys, so the test takes either branch: with one, the JSON carries the IMEI set on
        // the telephony shadow; without one, the result is null.
        if (new File("/sys/class/net/wlan0/address").exists() || new File("/sys/class/net/eth0/address").exists()) {
            assertEquals("imei-1", new JSONObject(info).getString("device_id"));
        } else {
            assertNull(info);
        }
    }
}
