/*
 * Drives IntroActivity's slide flows under Robolectric. Each step clicks a view inside the
 * fragment now held in R.id.container, idles the main looper so that the click's navigation
 * settles, and then checks the class of the slide now shown or the intent just started. The tests
 * walk the default first-setup flow to MainActivity, back navigation, the skip taken once setup is
 * done, and the standard, watch and GTS flows, which the tests enter by calling navigateTo
 * directly. A last test checks the text of the invalid-licence screen.
 */
package welvorix.com.github.mimaps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.notifications.ListPrefs;
import welvorix.com.github.mimaps.TestUtil;
import welvorix.com.github.mimaps.ui.intro.IntroActivity;
import welvorix.com.github.mimaps.ui.intro.MapsSettingsFragment;
import welvorix.com.github.mimaps.ui.intro.SetupCompleteFragment;
import welvorix.com.github.mimaps.ui.intro.honor.HonorIntroSlide1;
import welvorix.com.github.mimaps.ui.intro.honor.HonorIntroSlide2;
import welvorix.com.github.mimaps.ui.intro.honor.HonorIntroSlide3;
import welvorix.com.github.mimaps.ui.intro.watch.WatchIntroSlide1;
import welvorix.com.github.mimaps.ui.intro.watch.WatchIntroSlide2;
import welvorix.com.github.mimaps.ui.intro.watch.WatchIntroSlide3;
import welvorix.com.github.mimaps.ui.intro.gts.GtsSlideOneFragment;
import welvorix.com.github.mimaps.ui.intro.gts.GtsSlideThreeFragment;
import welvorix.com.github.mimaps.ui.intro.gts.GtsSlideTwoFragment;
import welvorix.com.github.mimaps.ui.intro.standard.DeviceSelectFragment;
import welvorix.com.github.mimaps.ui.intro.standard.ImageSetupSlideFragment;
import welvorix.com.github.mimaps.ui.intro.standard.NotificationSetupSlideFragment;
import welvorix.com.github.mimaps.ui.license.InvalidLicenseActivity;
import welvorix.com.github.mimaps.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestUtil.drain();
    }

    private static Fragment current(IntroActivity activity) {
        // Every helper finds the visible slide through this container lookup. A slide shown
        // outside R.id.container would make current return another fragment or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void click(IntroActivity activity, int id) {
        current(activity).getView().findViewById(id).performClick();
        // Fragment transactions and click listeners may be posted to the main looper. Without
        // idling, the next current() could still see the old slide.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks Next on each slide and checks the slide it leads to. */
    private static void next(IntroActivity activity, Class<?>... slides) {
        for (Class<?> slide : slides) {
            click(activity, R.id.btn_next);
            // Each class in slides stands for one Next click. For example, next(a, Slide2.class,
            // Slide3.class) clicks twice and checks after each click.
            assertEquals(slide, current(activity).getClass());
        }
    }

    private static String startedAction(IntroActivity activity) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue. Each call
        // therefore reads the next intent started, and an intent that was not read is still there
        // for the next assertion.
        return shadowOf(activity).getNextStartedActivity().getAction();
    }

    @Test
    public void firstSetupWalksTheSlidesAndPreparesTheIcons() throws Exception {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The default flow opens on HonorIntroSlide1, with the ln_watch section hidden.
        assertEquals(HonorIntroSlide1.class, current(activity).getClass());
        assertEquals(View.GONE, current(activity).getView().findViewById(R.id.ln_watch).getVisibility());
        next(activity, HonorIntroSlide2.class, HonorIntroSlide3.class);
        click(activity, R.id.tv_notification_setting);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", startedAction(activity));
        next(activity, MapsSettingsFragment.class);
        click(activity, R.id.tv_open_gmap_setting);
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The Maps link opens the app-details screen for the Maps package, identified by its
        // package: URI.
        assertEquals("package:com.google.android.apps.maps", details.getData().toString());
        next(activity, SetupCompleteFragment.class);

        // Next on the last slide first shows a loading dialog. The activity finishes only after
        // work that the test waits for with TestUtil.await, and the dialog must be gone by then.
        click(activity, R.id.btn_next);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading.isShowing());
        TestUtil.await(() -> activity.isFinishing());
        assertFalse(loading.isShowing());
        // The count under RES_ARRAY is fixed at 69 entries, so any change to what the finished
        // setup writes there must change this number too.
        assertEquals(69, ListPrefs.Companion.getStringList("RES_ARRAY").size());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backPopsASlideOrFinishesOnTheFirst() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        next(activity, HonorIntroSlide2.class);
        activity.onBackPressed();
        // The pop from the back press is idled through before the check, so that the check sees
        // HonorIntroSlide1 again.
        ShadowLooper.idleMainLooper();
        assertEquals(HonorIntroSlide1.class, current(activity).getClass());
        assertFalse(activity.isFinishing());
        // On the first slide there is nothing left to pop, so back finishes the activity instead.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterFirstSetupNextOpensMainAtOnce() {
        // With DONE_FIRST_SETUP already true, Next leaves at once: no loading dialog is shown and
        // the activity finishes. The null check relies on Robolectric clearing its latest dialog
        // between tests.
        Hawk.put("DONE_FIRST_SETUP", true);
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        activity.onNextClicked();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void standardFlowNeedsADeviceAndShowsTheSetupImages() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        activity.navigateTo(DeviceSelectFragment.factory.newInstance());
        ShadowLooper.idleMainLooper();
        // Next without a device chosen shows the unanswered-question toast and keeps
        // DeviceSelectFragment in place.
        click(activity, R.id.btn_next);
        assertEquals(app.getString(R.string.you_still_not_answer_2_question), ShadowToast.getTextOfLatestToast());
        assertEquals(DeviceSelectFragment.class, current(activity).getClass());
        // Each device image stores both the device name and its navigation group: Mi Band 4 gives
        // "MIBAND4" and group 1, COR gives "COR" and group 0.
        click(activity, R.id.iv_miband_4);
        assertEquals("MIBAND4", Hawk.get("DEVICE_USING"));
        assertEquals(1, (int) Hawk.get("NAVIGATION_GROUP"));
        click(activity, R.id.iv_cor);
        assertEquals("COR", Hawk.get("DEVICE_USING"));
        assertEquals(0, (int) Hawk.get("NAVIGATION_GROUP"));
        // After COR is picked, the Mi Band 4 image has a ColorDrawable of color 0, which is fully
        // transparent ARGB. The earlier choice's highlight is cleared.
        assertEquals(0, ((ColorDrawable) current(activity).getView().findViewById(R.id.iv_miband_4).getBackground()).getColor());
        next(activity, ImageSetupSlideFragment.class);
        // Each setup-image link must open a dialog. Dismissing it means the next check's latest
        // dialog comes from the next link.
        for (int link : new int[]{R.id.tv_view_img_setup_1, R.id.tv_view_img_setup_3, R.id.tv_view_img_setup_5}) {
            click(activity, link);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        next(activity, NotificationSetupSlideFragment.class);
        click(activity, R.id.tv_notification_setting);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", startedAction(activity));
        next(activity, MapsSettingsFragment.class);
    }

    /** Walks a three-slide flow whose last slide links to the listener settings. */
    private static void walkToMapsSettings(IntroActivity activity, Fragment first, Class<?> second, Class<?> third) {
        // Jumps straight to the flow's first slide, idling so that the replacement is committed
        // before next() starts clicking.
        activity.navigateTo(first);
        ShadowLooper.idleMainLooper();
        next(activity, second, third);
        click(activity, R.id.tv_notification_setting);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", startedAction(activity));
        next(activity, MapsSettingsFragment.class);
    }

    @Test
    public void watchAndGtsFlowsLeadToTheMapsSettings() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        walkToMapsSettings(activity, WatchIntroSlide1.factory.newInstance(), WatchIntroSlide2.class, WatchIntroSlide3.class);
        // Both flows run in the same activity, and the second navigateTo starts from the
        // MapsSettingsFragment that the first flow reached.
        walkToMapsSettings(activity, GtsSlideOneFragment.factory.newInstance(), GtsSlideTwoFragment.class,
                GtsSlideThreeFragment.class);
    }

    @Test
    public void invalidLicenceScreenShowsItsMessage() {
        InvalidLicenseActivity activity = Robolectric.buildActivity(InvalidLicenseActivity.class).setup().get();
        // Finds the message by position: first child of the content view, then that layout's first
        // child. Reordering the layout breaks these casts and indexes.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView message = (TextView) layout.getChildAt(0);
        assertEquals(app.getString(R.string.invalid_license), message.getText().toString());
    }
}
