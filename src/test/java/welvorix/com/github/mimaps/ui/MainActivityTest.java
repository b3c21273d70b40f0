/*
 * Launches MainActivity under Robolectric with preferences kept in Hawk and checks what the screen
 * does with them. It covers the service toggle and the intents it sends to NotificationService,
 * the dialog shown without notification-listener access, the spinner and multi-choice dialog that
 * store distance labels, and the pro upgrade that follows BillingClient.completePurchase.
 * launchStopped turns the service flag off before launching so that those tests do not start the
 * service. The test object collects BusDistanceAlertUpdate events from EventBus while registered,
 * and tearDown unregisters it.
 */
package welvorix.com.github.mimaps.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.bus.events.BusDistanceAlertUpdate;
import app.notifications.ListPrefs;
import welvorix.com.github.mimaps.TestUtil;
import welvorix.com.github.mimaps.service.NotificationService;
import welvorix.com.github.mimaps.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent while this object is registered with EventBus. Only
     * alertDistancesAreChosenInTheDialogAndPosted registers it.
     */
    private final List<Object> events = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        TestUtil.drain();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BusDistanceAlertUpdate event) {
        events.add(event);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity launchStopped() {
        Hawk.put("ENABLE_SERVICE", false);
        return launch();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void enableButtonStartsAndStopsTheService() {
        MainActivity activity = launch();
        // By default the service counts as enabled: launching shows the running status and primary
        // status-bar color, and sends "test.action.start" to NotificationService.
        assertEquals(app.getString(R.string.enable), text(activity, R.id.btn_enable));
        assertEquals(app.getString(R.string.serivce_running), text(activity, R.id.tvStatus));
        assertEquals(app.getColor(R.color.colorPrimaryDark), activity.getWindow().getStatusBarColor());
        // getNextStartedService removes the intent it returns, so the stop intent read later is
        // the one sent by the click.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        assertEquals("test.action.start", started.getAction());

        // One click turns ENABLE_SERVICE to false and updates the button label, status text and
        // status-bar color. It also sends "test.action.stop" to the service.
        activity.findViewById(R.id.btn_enable).performClick();
        assertFalse(Hawk.get("ENABLE_SERVICE"));
        assertEquals(app.getString(R.string.disable), text(activity, R.id.btn_enable));
        assertEquals(app.getString(R.string.serivce_stopped), text(activity, R.id.tvStatus));
        assertEquals(app.getColor(R.color.colorDisableDark), activity.getWindow().getStatusBarColor());
        assertEquals("test.action.stop", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void withoutListenerAccessTheDialogLeadsToTheSettings() {
        // Nothing lists the app in enabled_notification_listeners, so the launch shows the access
        // dialog. Its positive button opens the listener settings.
        MainActivity activity = launchStopped();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withListenerAccessNoDialogShows() {
        // The secure setting holds component names in the form package/class. Listing
        // NotificationService here grants access, so no dialog should appear.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationService.class.getName());
        launchStopped();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void subtractSpinnerStoresTheChosenLabel() {
        MainActivity activity = launchStopped();
        // Before any choice the stored value is the label "0 m". Selecting position 4 stores the
        // label "40 m", so the text is kept rather than the index.
        assertEquals("0 m", Hawk.get("SUBSTRACT_DISTANCE"));
        ((Spinner) activity.findViewById(R.id.distance_subtract)).setSelection(4);
        // The spinner's selection listener runs only after the looper is idled.
        ShadowLooper.idleMainLooper();
        assertEquals("40 m", Hawk.get("SUBSTRACT_DISTANCE"));
    }

    @Test
    public void alertDistancesAreChosenInTheDialogAndPosted() {
        EventBus.getDefault().register(this);
        MainActivity activity = launchStopped();
        // The stored alert list starts out containing "500 m". In the dialog item 0 is checked and
        // item 3 is not.
        assertTrue(ListPrefs.Companion.getStringList("SAVE_SELECTED_DISTANCE").contains("500 m"));
        activity.findViewById(R.id.distance_annouce).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.getListView().isItemChecked(0));
        assertFalse(dialog.getListView().isItemChecked(3));
        // Clicking item 3 checks it and clicking item 0 clears it. After the positive button the
        // saved list gains "30 m" and loses "0 m", so those are the labels at 3 and 0.
        shadowOf(dialog).clickOnItem(3);
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<String> saved = ListPrefs.Companion.getStringList("SAVE_SELECTED_DISTANCE");
        assertTrue(saved.contains("30 m"));
        assertFalse(saved.contains("0 m"));
        // Confirming the dialog posts exactly one BusDistanceAlertUpdate.
        assertEquals(1, events.size());
    }

    @Test
    public void proUpgradeStaysUnpaidUntilAPurchaseGoesThrough() {
        MainActivity activity = launchStopped();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // Clicking the upgrade row alone does not activate pro: PRO_VERSION_ACTIVATED is still
        // absent and the label still offers the upgrade.
        activity.findViewById(R.id.rl_get_pro_version).performClick();
        assertFalse(Hawk.contains("PRO_VERSION_ACTIVATED"));
        assertEquals(app.getString(R.string.get_pro_version), text(activity, R.id.tv_pro_version));

        // The purchase of "pro_version" sets the flag and updates the running activity, which
        // relabels the row and makes it unclickable. A fresh launch reads the flag and also hides
        // the ad view.
        BillingClient.completePurchase("pro_version");
        assertTrue(Hawk.get("PRO_VERSION_ACTIVATED"));
        assertEquals(app.getString(R.string.pro_version_actived), text(activity, R.id.tv_pro_version));
        assertFalse(activity.findViewById(R.id.rl_get_pro_version).isClickable());
        MainActivity restarted = launchStopped();
        assertEquals(View.GONE, restarted.findViewById(R.id.adView).getVisibility());
        assertEquals(app.getString(R.string.pro_version_actived), text(restarted, R.id.tv_pro_version));
        assertFalse(restarted.findViewById(R.id.rl_get_pro_version).isClickable());
    }
}
