/*
 * Checks that both ways of sending to the watch give the transporter a single "add" whose bundle
 * carries a StatusBarNotificationData: first from MainActivity's base-class helper, then from
 * NotificationService's sendToWatch. Each test calls the private method by reflection and passes
 * the shared TransporterClassic, or places it in the service. sentData then reads that
 * transporter's record of what was sent. The asserts on the parcel's key, package, title, text,
 * icon and time pin down how each caller fills it in.
 */
package welvorix.com.github.mimaps.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.normezo.watch.notification.data.StatusBarNotificationData;
import com.normezo.watch.transport.Transporter;
import com.normezo.watch.transport.TransporterClassic;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import welvorix.com.github.mimaps.TestUtil;
import welvorix.com.github.mimaps.ui.NotificationBaseActivity;
import welvorix.com.github.mimaps.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WatchSendingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The cast exposes TransporterClassic's sent list, which sentData reads. The same transporter
     * is passed to, or placed in, the code under test so that its sends are recorded there.
     */
    private final TransporterClassic transporter =
            (TransporterClassic) TransporterClassic.get(app, "com.normezo.action.notification");
    /**
     * An 8 by 8 ARGB bitmap is enough here, because the tests only check that an icon comes
     * through as non-null, never its pixels.
     */
    private final Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    @After
    public void tearDown() throws Exception {
        TestUtil.drain();
    }

    /**
     * Drains TestUtil first and only then reads the list. It requires exactly one send, with
     * action "add", and returns the parcelable stored under "data" in that send's values bundle.
     */
    private StatusBarNotificationData sentData() throws Exception {
        TestUtil.drain();
        assertEquals(1, transporter.sent.size());
        assertEquals("add", transporter.sent.get(0).first);
        return transporter.sent.get(0).second.values.getParcelable("data");
    }

    @Test
    public void screenHandsTheNotificationToTheWatch() throws Exception {
        // With ENABLE_SERVICE false, MainActivity launches in its stopped state. MainActivityTest
        // shows that the default launch starts NotificationService instead.
        Hawk.put("ENABLE_SERVICE", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The method is looked up on NotificationBaseActivity, not MainActivity, because
        // reflection must name the class that declares it. The argument types must match its
        // signature exactly: Transporter, Bitmap, String, String.
        ReflectionHelpers.callInstanceMethod(NotificationBaseActivity.class, activity, "addWatchNotification",
                ClassParameter.from(Transporter.class, transporter), ClassParameter.from(Bitmap.class, icon),
                ClassParameter.from(String.class, "Title"), ClassParameter.from(String.class, "Ready"));
        assertTrue(transporter.isTransportServiceConnected());
        StatusBarNotificationData data = sentData();
        // A notification raised from the screen has no StatusBarNotification behind it. Its key is
        // therefore "0|" followed by the app's own package name.
        assertEquals("0|" + app.getPackageName(), data.key);
        assertEquals("Title", data.notification.title);
        assertEquals("Ready", data.notification.text);
        assertNotNull(data.notification.smallIcon);
    }

    @Test
    public void serviceHandsTheTurnToTheWatch() throws Exception {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        // Replaces the service's own transporter field so that whatever sendToWatch sends lands in
        // the test's sent list.
        ReflectionHelpers.setField(service, "transporter", transporter);
        // The arguments are package, opPkg, id 7, tag "nav", uid 0, initialPid 0, notification,
        // user, override group key null and post time 1234. The getKey() result that is compared
        // below is built from the user, package, id, tag and uid.
        StatusBarNotification sbn = new StatusBarNotification("com.google.android.apps.maps", "", 7, "nav", 0, 0,
                new Notification(), Process.myUserHandle(), null, 1234L);
        ReflectionHelpers.callInstanceMethod(service, "sendToWatch", ClassParameter.from(StatusBarNotification.class, sbn),
                ClassParameter.from(Bitmap.class, icon), ClassParameter.from(String.class, "440 m"),
                ClassParameter.from(String.class, "Main Street"));
        StatusBarNotificationData data = sentData();
        // The key is taken over from the Maps notification, while pkg is replaced with this app's
        // package.
        assertEquals(sbn.getKey(), data.key);
        assertEquals(app.getPackageName(), data.pkg);
        assertEquals("440 m", data.notification.title);
        // new Notification() sets its own when to the current time. A when of 1234 therefore shows
        // that the sent data takes the post time of the StatusBarNotification.
        assertEquals(1234L, data.notification.when);
        controller.destroy();
    }
}
