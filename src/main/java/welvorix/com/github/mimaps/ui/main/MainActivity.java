/*
 * Main settings screen: it turns the notification service on or off, lets the user pick a distance
 * to subtract and which distances get announced, and offers the pro upgrade. Each choice is kept
 * in Hawk under ENABLE_SERVICE, SUBSTRACT_DISTANCE, SAVE_SELECTED_DISTANCE or
 * PRO_VERSION_ACTIVATED. onCreate inflates the layout and calls setupViews, which fills the
 * spinner and distance options. setupViews then applies the stored service state through
 * setServiceEnabled, which updates the UI, the service component and analytics. onResume checks
 * notification listener access again and refreshes the status UI, while BillingHelper callbacks
 * restyle the pro banner.
 */
package welvorix.com.github.mimaps.ui.main;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.SkuDetails;
import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;
import com.google.android.gms.ads.AdView;
import com.normezo.watch.transport.Transporter;
import com.normezo.watch.transport.TransporterClassic;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mimaps.app.core.common.billing.BillingHelper;
import app.notifications.AnalyticsLogger;
import app.notifications.ListPrefs;
import app.notifications.Logger;
import app.notifications.NotificationAccess;
import app.notifications.ScaleValues;
import app.notifications.TurnIcons;

import welvorix.com.github.mimaps.service.NotificationService;
import welvorix.com.github.mimaps.ui.NotificationBaseActivity;
import welvorix.com.github.mimaps.ui.helper.SmartBandHelperActivity;

public final class MainActivity extends NotificationBaseActivity implements BillingHelper.BillingListener {

    /**
     * Assigned only inside the flavour check in onCreate, so it stays null otherwise;
     * updateStatusUi passes it on as is.
     */
    private Transporter transporter;
    private BillingHelper billingHelper;
    /**
     * Maps a boxed view id to its View. It is created lazily by findCachedView.
     */
    private HashMap viewCache;
    /**
     * Both units are read once, when the instance is built, so a unit change is picked up only by
     * a new activity instance. The defaults are "km" and "m".
     */
    private final String distanceUnit = Hawk.get("DISTANCE_UNIT", "km");
    private final String smallerDistanceUnit = Hawk.get("SMALLER_DISTANCE_UNIT", "m");
    /**
     * Filled by loadDistanceOptions, which only appends, so it relies on being called once per
     * instance from setupViews.
     */
    private final ArrayList<String> distanceOptions = new ArrayList();
    /**
     * Replaced with the default labels on first run, and with the saved list each time the
     * distance dialog opens.
     */
    private ArrayList<String> selectedDistances = new ArrayList();
    /**
     * Six labels from 0 to 50 in steps of 10, such as "20 m" with the default unit. The label
     * string itself is what gets stored under SUBSTRACT_DISTANCE.
     */
    private final String[] subtractOptions = {"0 " + smallerDistanceUnit, "10 " + smallerDistanceUnit,
            "20 " + smallerDistanceUnit, "30 " + smallerDistanceUnit, "40 " + smallerDistanceUnit, "50 " + smallerDistanceUnit};

    /**
     * Static accessors let the anonymous listeners below read these private fields.
     */
    public static final String[] getSubtractOptions(MainActivity mainActivity) {
        return mainActivity.subtractOptions;
    }

    public static final ArrayList getDistanceOptions(MainActivity mainActivity) {
        return mainActivity.distanceOptions;
    }

    /**
     * The flag is persisted first, so any later read of ENABLE_SERVICE sees the new state. The
     * status UI, the service and the analytics event follow in that order.
     */
    private final void setServiceEnabled(boolean enabled) {
        Hawk.put("ENABLE_SERVICE", enabled);
        updateStatusUi(enabled);
        updateNotificationService(enabled);
        AnalyticsLogger.Companion.logEvent(getApplicationContext(), enabled ? "enable_service" : "disable_service");
    }

    private final void updateNotificationService(boolean enabled) {
        ComponentName componentName = new ComponentName(getApplicationContext(),
                NotificationService.class);

        // Toggling the component off and on again makes the system rebind the notification listener.
        if (enabled) {
            getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        // Both directions send an intent to NotificationService. Only the action string tells the
        // service whether to run or stop.
        if (enabled) {
            startNotificationService();
        } else {
            stopNotificationService();
        }
    }

    /**
     * Switches the button label, its background, the status text and the bar colours between the
     * running and stopped look, then publishes the matching status message.
     */
    private final void updateStatusUi(boolean enabled) {
        Button button = (Button) findCachedView(R.id.btn_enable);
        button.setText(getString(enabled ? R.string.enable : R.string.disable));
        button.setBackground(ContextCompat.getDrawable(this,
                enabled ? R.drawable.round_button : R.drawable.round_button_disable));
        TextView textView = (TextView) findCachedView(R.id.tvStatus);
        textView.setText(getString(enabled ? R.string.serivce_running : R.string.serivce_stopped));

        // The getColor overload that takes a Theme needs API 23, which is why the bar colouring is
        // limited to M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(enabled ? R.color.colorPrimaryDark :
                    R.color.colorDisableDark, getTheme()));

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(enabled ? R.color.colorPrimary :
                        R.color.colorDisable, getTheme())));
            }
        }

        String notifMess = getString(enabled ? R.string.app_is_ready : R.string.app_is_stopped);

        // The watch flavour sends the status to the watch through the transporter set in onCreate;
        // otherwise a phone notification is shown, and the turn icons are prepared only when enabling.
        if (Intrinsics.areEqual("huawgt", "watch")) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
            String appName = getString(R.string.app_name);

            addWatchNotification(this.transporter, icon, appName, notifMess);
        } else {
            String appName = getString(R.string.app_name);

            showNotification(appName, notifMess, R.integer.notification_id);
            if (enabled) {
                preloadTurnIcons();
            }
        }
    }

    private final void createChannel() {
    }

    /**
     * Hides the ad when pro is stored as activated or when the Intrinsics.areEqual check on "upgrade" is false.
     */
    private final void hideAdViewIfPro() {
        if (Hawk.get("PRO_VERSION_ACTIVATED",
                false) || !Intrinsics.areEqual(
                "upgrade",
                "upgrade")) {
            AdView adView = (AdView) findCachedView(R.id.adView);
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog options: the small-unit distances come first, then the scales in the large
     * unit. With the default units, a distance "100" becomes "100 m" and a scale "2" becomes "2
     * km".
     */
    private final void loadDistanceOptions() {
        for (String distance : ScaleValues.Companion.getDistances()) {
            distanceOptions.add(distance + " " + smallerDistanceUnit);
        }
        for (String scale : ScaleValues.Companion.getScales()) {
            distanceOptions.add(scale + " " + distanceUnit);
        }
        // Default selections are seeded only when nothing has been saved yet, so the user's later
        // choices are never overwritten here.
        if (!Hawk.contains("SAVE_SELECTED_DISTANCE")) {
            ArrayList labels = new ArrayList();
            // These labels are compared with the option strings by exact equality in
            // onSettingDistance, so only labels that match an option appear checked there.
            ArraysKt.toCollection(ScaleValues.Companion.getLabels(), labels);
            selectedDistances = labels;
            ListPrefs.Companion.putStringList("SAVE_SELECTED_DISTANCE",
                selectedDistances);
        }
    }

    /**
     * Wires the subtract spinner, sets the pro banner's visibility, loads the distance options and
     * applies the stored service state. This needs the layout already set.
     */
    private final void setupViews() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, subtractOptions);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        Spinner spinner = (Spinner) findCachedView(R.id.distance_subtract);
        spinner.setAdapter(arrayAdapter);
        int visibility = View.VISIBLE;
        if (Hawk.contains("SUBSTRACT_DISTANCE")) {
            // The stored label is turned back into a position by string equality against the
            // current subtractOptions.
            int selectedIndex = ArraysKt.indexOf(subtractOptions,
                    Hawk.get("SUBSTRACT_DISTANCE"));
            ((Spinner) findCachedView(R.id.distance_subtract)).setSelection(selectedIndex);
        } else {
            ((Spinner) findCachedView(R.id.distance_subtract)).setSelection(0);
            // Persists the default so the key exists on the next launch.
            Hawk.put("SUBSTRACT_DISTANCE", subtractOptions[0]);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                // Saves the label at the chosen position, not the index, so the stored value reads
                // like "30 m".
                Hawk.put("SUBSTRACT_DISTANCE", MainActivity.getSubtractOptions(MainActivity.this)[position]);
                AnalyticsLogger.Companion.logEventWithParam(MainActivity.this.getApplicationContext(), "distance_subtract", "distance",
                        MainActivity.getSubtractOptions(MainActivity.this)[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.rl_get_pro_version);
        if (!Intrinsics.areEqual("upgrade", "upgrade")) {
            visibility = View.GONE;
        }
        relativeLayout.setVisibility(visibility);
        loadDistanceOptions();
        // Defaults to enabled on first run. Because setServiceEnabled writes ENABLE_SERVICE, the
        // later reads in onResume and onEnableClick find a stored value.
        setServiceEnabled(Hawk.get("ENABLE_SERVICE", true));
        hideAdViewIfPro();
    }

    private final void preloadTurnIcons() {
        TurnIcons.Companion.preload(this, null);
    }

    /**
     * On O and later a background start has to go through startForegroundService, and the service
     * must then call startForeground promptly.
     */
    private final void startNotificationService() {

        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction("test.action.start");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
        Logger.Companion.logWarning("MiMaps", "****  START NotificationService  *****");
    }

    /**
     * Stopping is sent as a start command with the stop action, so the service itself handles
     * shutdown.
     */
    private final void stopNotificationService() {
        Intent intent = new Intent(this, NotificationService.class);
        intent.setAction("test.action.stop");
        startService(intent);
        Logger.Companion.logWarning("MiMaps", "****  STOP NotificationService  *****");
    }

    /**
     * Only the first SKU in a non-empty list is handed to the helper. An empty list changes
     * nothing.
     */
    @Override
    public void onSkuDetails(List<? extends SkuDetails> skuDetailsList) {
        BillingHelper.BillingListener.super.onSkuDetails(skuDetailsList);
        if (!skuDetailsList.isEmpty()) {

            BillingHelper billingHelper = this.billingHelper;

            if (billingHelper != null) {
                billingHelper.setSkuDetails(skuDetailsList.get(0));
            }
        }
    }

    /**
     * When activated, the banner stops being clickable, is restyled as activated and the flag is
     * saved. When not activated, the banner becomes clickable again, but the saved flag is not
     * cleared.
     */
    @Override
    public void onProVersionChanged(boolean activated) {

        BillingHelper.BillingListener.super.onProVersionChanged(activated);
        if (activated) {
            RelativeLayout rl_get_pro_version = (RelativeLayout) findCachedView(R.id.rl_get_pro_version);
            rl_get_pro_version.setClickable(false);
            ((RelativeLayout) findCachedView(R.id.rl_get_pro_version)).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            ((ImageView) findCachedView(R.id.iv_premium)).setImageResource(R.drawable.ic_premium_activated);
            TextView tv_pro_version = (TextView) findCachedView(R.id.tv_pro_version);
            tv_pro_version.setText(getString(R.string.pro_version_actived));
            ((TextView) findCachedView(R.id.tv_pro_version)).setTextColor(ContextCompat.getColor(this, R.color.premium_activated));
            Hawk.put("PRO_VERSION_ACTIVATED", true);
            return;
        }
        RelativeLayout rl_get_pro_version = (RelativeLayout) findCachedView(R.id.rl_get_pro_version);
        rl_get_pro_version.setClickable(true);
    }

    /**
     * Looks up a view once and reuses it afterwards. A null result is stored too, but because get
     * returns null for it, the lookup runs again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Click handler for the pro banner. It does nothing while billingHelper has not been created.
     */
    public final void onClickGetProVersion(View view) {
        BillingHelper billingHelper = this.billingHelper;
        if (billingHelper != null) {
            billingHelper.launchPurchase();
        }
    }

    /**
     * setContentView must run before setupViews, because findCachedView needs the inflated layout.
     * The transporter is set before setupViews because setupViews reaches updateStatusUi, which
     * uses it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Only the watch flavour talks to the Normezo transporter.
        if (Intrinsics.areEqual("huawgt", "watch")) {
            this.transporter = TransporterClassic.get(this,
                    "com.normezo.action.notification");
        }
        setupViews();
        Hawk.get("PRO_VERSION_ACTIVATED", false);

        if (Intrinsics.areEqual("upgrade", "upgrade")) {
            // The activity acts as both the context and the billing listener. startConnection
            // begins the billing connection, after which the SKU and pro-state callbacks arrive.
            this.billingHelper = new BillingHelper(this, this, true);
            this.billingHelper.startConnection();
        }
    }

    public final void onEnableClick(View view) {

        // Unboxes the stored flag without a default. This relies on setupViews having written
        // ENABLE_SERVICE earlier in onCreate.
        setServiceEnabled(!Hawk.<Boolean>get("ENABLE_SERVICE"));
    }

    public final void onOpenSmartBandHelper(View view) {
        startActivity(new Intent(this, SmartBandHelperActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        createChannel();
        // Asks for notification listener access on every resume until it is granted.
        if (!NotificationAccess.Companion.isNotificationListenerEnabled(this)) {
            NotificationAccess.Companion.showPermissionDialog(this).show();
        }
        updateStatusUi(Hawk.get("ENABLE_SERVICE", false));
    }

    /**
     * Opens a multi-choice dialog of every distance option, with entries pre-checked where they
     * appear in the saved selection.
     */
    public final void onSettingDistance(View view) {

        // Reloads the saved list first, so the dialog reflects what was last confirmed rather than
        // any unsaved edits.
        if (Hawk.contains("SAVE_SELECTED_DISTANCE")) {
            ArrayList savedDistances = new ArrayList();
            savedDistances.addAll(
                    ListPrefs.Companion.getStringList("SAVE_SELECTED_DISTANCE"));
            selectedDistances = savedDistances;
        }
        ArrayList checkedItems = new ArrayList();

        String[] items = new String[this.distanceOptions.size()];
        this.distanceOptions.toArray(items);
        Iterator iterator = this.distanceOptions.iterator();
        while (iterator.hasNext()) {
            // The checked flags line up with items by index. For example, if option 2 is "2 km"
            // and the saved list holds "2 km", the third box starts checked.
            checkedItems.add(selectedDistances.contains((String) iterator.next()));
        }

        // Edits go into this copy and are written only when OK is pressed. Dismissing the dialog
        // leaves the saved list unchanged.
        ArrayList chosenDistances = new ArrayList(this.selectedDistances);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.distance_annouce));
        builder.setMultiChoiceItems(items, CollectionsKt.toBooleanArray((Collection<Boolean>) checkedItems),
                new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The contains checks keep the list free of duplicates and make repeated toggles
                // of the same item harmless.
                if (isChecked && !chosenDistances.contains(MainActivity.getDistanceOptions(MainActivity.this).get(which))) {
                    chosenDistances.add(MainActivity.getDistanceOptions(MainActivity.this).get(which));
                }
                if (!isChecked && chosenDistances.contains(MainActivity.getDistanceOptions(MainActivity.this).get(which))) {
                    chosenDistances.remove(MainActivity.getDistanceOptions(MainActivity.this).get(which));
                }
            }
        });
        // The listener receives the same list that the checkbox handler mutates, so it saves the
        // final set of choices.
        builder.setPositiveButton(getString(R.string.ok), new SaveDistanceListener(chosenDistances));
        builder.create().show();
    }


}
