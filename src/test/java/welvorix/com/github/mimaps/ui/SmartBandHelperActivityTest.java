/*
 * Exercises SmartBandHelperActivity under Robolectric through its button handlers and the dialogs
 * they show. Every test starts with ENABLE_SERVICE true, and the test object is registered with
 * EventBus to record StartStopAnalysis events. The tests cover the action bar and Up, the
 * Hawk-backed toggles, the icon-set dialog, the guide, video, rating and analysis buttons, and the
 * two dialog chains shown when the activity resumes while IS_RUNNING_AUTO_ANALYSIS is set. The
 * click helper idles the main looper after each dialog button so that the next dialog or
 * preference change can be seen.
 */
package welvorix.com.github.mimaps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;

import e.b.a.g_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.bus.events.StartStopAnalysis;
import welvorix.com.github.mimaps.TestUtil;
import welvorix.com.github.mimaps.ui.helper.SmartBandHelperActivity;
import welvorix.com.github.mimaps.ui.intro.IntroActivity;

@RunWith(RobolectricTestRunner.class)
public class SmartBandHelperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<StartStopAnalysis> events = new ArrayList<>();

    @Before
    public void setUp() {
        Hawk.put("ENABLE_SERVICE", true);
        // Registered before any launch so that events posted during onCreate or onResume are
        // recorded. It is unregistered in tearDown before TestUtil.drain runs.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        TestUtil.drain();
    }

    @Subscribe
    public void onEvent(StartStopAnalysis event) {
        events.add(event);
    }

    private SmartBandHelperActivity launch() {
        return Robolectric.buildActivity(SmartBandHelperActivity.class).setup().get();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void opensUnderTheActionBarWithUp() {
        SmartBandHelperActivity activity = launch();
        assertEquals(app.getString(R.string.smartband_helper), activity.getSupportActionBar().getTitle());
        // Up returns true and finishes the activity.
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void togglesFlipStoreAndRelabel() {
        SmartBandHelperActivity activity = launch();
        Button convert = activity.findViewById(R.id.btn_convert);
        Button phone = activity.findViewById(R.id.btn_enable_show_notif);
        // The convert toggle starts off. One click stores CONVERT_LATIN_TO_UNICODE as true and
        // relabels the button on.
        assertEquals(app.getString(R.string.btn_off), convert.getText().toString());
        convert.performClick();
        assertTrue(Hawk.get("CONVERT_LATIN_TO_UNICODE"));
        assertEquals(app.getString(R.string.btn_on), convert.getText().toString());
        // Two clicks bring the phone toggle back where it began, false to true to false. The
        // stored ENABLE_PHONE_NOTIF and the off label both show that it started off.
        phone.performClick();
        phone.performClick();
        assertFalse(Hawk.get("ENABLE_PHONE_NOTIF"));
        assertEquals(app.getString(R.string.btn_off), phone.getText().toString());
    }

    @Test
    public void iconSetDialogStoresTheGroup() {
        SmartBandHelperActivity activity = launch();
        // The handlers are called with a null View, so they must not depend on the view that was
        // clicked.
        activity.onChangeNavigationIcon(null);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 2 stores NAVIGATION_GROUP as 2 at once, before the positive button, which
        // only closes the dialog.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, (int) Hawk.get("NAVIGATION_GROUP"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void guideVideoRatingAndAnalysisButtons() {
        SmartBandHelperActivity activity = launch();
        activity.onOpenGuide(null);
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), guide.getComponent().getClassName());
        // The guide reopens IntroActivity with IS_START_FROM_MAIN set to true.
        assertTrue(guide.getBooleanExtra("IS_START_FROM_MAIN", false));

        // By default Robolectric does not check whether an intent resolves, so the first click
        // starts the vnd.youtube URI as it is.
        activity.onOpenVideoClick(null);
        assertEquals("vnd.youtube", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // Once checkActivities is on, an intent with no matching activity throws when started. The
        // vnd.youtube intent now fails, and the handler falls back to the http URL, which resolves
        // to the registered fake browser. The URL above must match the fallback intent exactly.
        shadowOf(app).checkActivities(true);
        activity.onOpenVideoClick(null);
        assertEquals("http", shadowOf(activity).getNextStartedActivity().getData().getScheme());

        activity.onRatingClick(null);
        // Rating shows a dialog of class g_2. Starting an analysis only shows a fixed toast,
        // compared here as literal text.
        assertTrue(ShadowDialog.getLatestDialog() instanceof g_2);
        activity.onStartAnalysisProcess(null);
        assertEquals("Tính năng đang phát triển", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeDuringAnalysisWithDataAsksToConfirm() {
        // Resuming with the analysis flag set and NOTIFICATION_DATA present clears the flag and
        // asks for confirmation. The positive button posts a StartStopAnalysis whose isStart is
        // false, then shows the no-problem message.
        Hawk.put("IS_RUNNING_AUTO_ANALYSIS", true);
        Hawk.put("NOTIFICATION_DATA", "EXTRA");
        launch();
        assertFalse(Hawk.get("IS_RUNNING_AUTO_ANALYSIS"));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(events.get(0).isStart());
        assertEquals(app.getString(R.string.no_problem_found),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void resumeDuringAnalysisWithoutDataShowsTheMapsGuide() {
        Hawk.put("IS_RUNNING_AUTO_ANALYSIS", true);
        ActivityController<SmartBandHelperActivity> controller = Robolectric.buildActivity(SmartBandHelperActivity.class).setup();
        SmartBandHelperActivity activity = controller.get();
        // With no NOTIFICATION_DATA, the launch shows the Maps-notifications-off dialog. Its
        // positive button opens a guide whose Maps link dismisses it and opens the Maps
        // app-details screen.
        AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error_map_notif_is_off), shadowOf(off).getMessage().toString());
        click(off, DialogInterface.BUTTON_POSITIVE);
        AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) guide.findViewById(R.id.tv_open_gmap_setting)).performClick();
        assertFalse(guide.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("package:com.google.android.apps.maps", settings.getData().toString());

        // Pausing and resuming shows another dialog. Its negative button leaves
        // IS_RUNNING_AUTO_ANALYSIS false.
        controller.pause().resume();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(Hawk.get("IS_RUNNING_AUTO_ANALYSIS"));
    }
}
