/*
 * Helper screen that flips stored preferences, lets the user pick a navigation arrow set, and
 * opens the guide, a video, a rating prompt and an auto-analysis flow. All shared state lives in
 * Hawk keys: the toggles read and write CONVERT_LATIN_TO_UNICODE and ENABLE_PHONE_NOTIF, and the
 * analysis flow uses IS_RUNNING_AUTO_ANALYSIS and NOTIFICATION_DATA. Starting analysis sets the
 * flag and launches Maps; when the user returns, onResume reads the flag and the data to choose
 * between a confirm dialog and an error dialog, and each of those paths can clear the flag. Most
 * user actions also log an analytics event.
 */
package welvorix.com.github.mimaps.ui.helper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.github.welvorix.mimaps.huawgt.R;
import com.orhanobut.hawk.Hawk;

import e.b.a.g_2;

import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.bus.events.StartStopAnalysis;
import app.notifications.AnalyticsLogger;
import app.notifications.TextViewKt;

import welvorix.com.github.mimaps.ui.NotificationBaseActivity;
import welvorix.com.github.mimaps.ui.intro.IntroActivity;

public final class SmartBandHelperActivity
  extends NotificationBaseActivity
{
  /**
   * Lazily created map from view id to the view found for it; it is never cleared, so it holds
   * views of the layout set in onCreate.
   */
  private HashMap viewCache;
  
  /**
   * Final dialog of a successful analysis, reached only from the confirm button; its OK button
   * logs done_auto_analysis.
   */
  private final void showNoProblemDialog()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setMessage(R.string.no_problem_found);
    localBuilder.setTitle(R.string.done_auto_analysis);
    localBuilder.setIcon(R.drawable.ic_done);
    localBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        AnalyticsLogger.Companion.logEvent(getApplicationContext(), "done_auto_analysis");
      }
    });
    localBuilder.create().show();
  }
  
  /**
   * Shown from onResume when analysis data arrived; both buttons end the analysis run because the
   * flag is cleared up front.
   */
  private final void showConfirmAnalysisDialog()
  {
    // Clearing the flag before showing means a later onResume will not reopen this dialog,
    // whichever button is pressed.
    Hawk.put("IS_RUNNING_AUTO_ANALYSIS", false);
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setView(R.layout.dialog_analysis_confirm);
    localBuilder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        // Tells subscribers on the default EventBus that analysis has stopped, then chains to the
        // success dialog.
        EventBus.getDefault().post(new StartStopAnalysis(false));
        SmartBandHelperActivity.showNoProblemDialogFor(SmartBandHelperActivity.this);
        AnalyticsLogger.Companion.logEvent(getApplicationContext(), "confirm_4_requirements_checked");
      }
    });
    // Recheck does nothing beyond closing the dialog; since the flag is already false, the user
    // must start the analysis again.
    localBuilder.setNegativeButton(getString(R.string.recheck), RecheckClickListener.INSTANCE);
    localBuilder.create().show();
  }
  
  /**
   * Guide dialog with a link-styled text that closes the dialog and opens the Maps app's settings
   * page.
   */
  private final void showEnableMapNotifDialog()
  {
    // The link's listener is created before the dialog, so it reaches the dialog through this
    // holder, filled after create().
    final Ref.ObjectRef localHolder = new Ref.ObjectRef();
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    View localView = LayoutInflater.from(this).inflate(R.layout.dialog_enable_map_notif, null, false);
    TextView localTextView = (TextView)localView.findViewById(R.id.tv_open_gmap_setting);
    TextViewKt.styleAsLink(localTextView);
    localTextView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        AlertDialog localAlertDialog = (AlertDialog)localHolder.element;
        // Guards against the holder still being empty or the dialog already closed before
        // dismissing.
        if ((localAlertDialog != null) && (localAlertDialog.isShowing())) {
          localAlertDialog.dismiss();
        }
        SmartBandHelperActivity.openMapsAppSettingsFor(SmartBandHelperActivity.this);
      }
    });
    localBuilder.setView(localView);
    localBuilder.setPositiveButton(getString(R.string.ok), OkClickListener.INSTANCE);
    localHolder.element = localBuilder.create();
    ((AlertDialog)localHolder.element).show();
  }
  
  /**
   * Error dialog shown when analysis ran but no Maps notification data was stored.
   */
  private final void showMapNotifOffDialog()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setTitle(R.string.error);
    localBuilder.setMessage(R.string.error_map_notif_is_off);
    localBuilder.setIcon(R.drawable.ic_cancel);
    localBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        // The Yes path leaves IS_RUNNING_AUTO_ANALYSIS true, so after the user returns from the
        // settings page onResume checks the data again.
        SmartBandHelperActivity.showEnableMapNotifDialogFor(SmartBandHelperActivity.this);
        AnalyticsLogger.Companion.logEvent(getApplicationContext(), "open_dialog_map_notif_guide");
      }
    });
    // The No path clears the flag, ending the analysis run without further dialogs.
    localBuilder.setNegativeButton(getString(R.string.no), DisableAutoAnalysisListener.INSTANCE);
    localBuilder.create().show();
  }
  
  /**
   * Launches Maps through a VIEW intent carrying a google.navigation URI, after logging
   * ok_open_maps.
   */
  private final void openGoogleMaps()
  {
    AnalyticsLogger.Companion.logEvent(getApplicationContext(), "ok_open_maps");
    Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("google.navigation:mode=d"));
    // An explicit package and activity class make the intent go to Maps rather than to any handler
    // of the URI.
    localIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
    startActivity(localIntent);
  }
  
  /**
   * Tries the system app-details page for the Maps package; if no activity handles that, opens the
   * general application list instead.
   */
  private final void openMapsAppSettings()
  {
    try
    {
      Intent localIntent1 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("package:");
      localStringBuilder.append("com.google.android.apps.maps");
      localIntent1.setData(Uri.parse(localStringBuilder.toString()));
      startActivity(localIntent1);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      // Fallback when the app-details intent throws ActivityNotFoundException.
      startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
    }
  }
  
  /**
   * This and the following static wrappers let the anonymous listeners call the activity's private
   * or protected methods on a given instance.
   */
  public static final void showEnableMapNotifDialogFor(SmartBandHelperActivity paramSmartBandHelperActivity)
  {
    paramSmartBandHelperActivity.showEnableMapNotifDialog();
  }
  
  public static final void showIconNotification(SmartBandHelperActivity paramSmartBandHelperActivity, String paramString1, String paramString2, int paramInt)
  {
    paramSmartBandHelperActivity.showNotification(paramString1, paramString2, paramInt);
  }
  
  public static final void showNoProblemDialogFor(SmartBandHelperActivity paramSmartBandHelperActivity)
  {
    paramSmartBandHelperActivity.showNoProblemDialog();
  }
  
  public static final void openGoogleMapsFor(SmartBandHelperActivity paramSmartBandHelperActivity)
  {
    paramSmartBandHelperActivity.openGoogleMaps();
  }
  
  public static final void openMapsAppSettingsFor(SmartBandHelperActivity paramSmartBandHelperActivity)
  {
    paramSmartBandHelperActivity.openMapsAppSettings();
  }
  
  /**
   * Returns the view for an id, calling findViewById only the first time; e.g. the first call for
   * btn_convert looks it up and stores it, the next call returns the stored view.
   */
  public View findCachedView(int paramInt)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View localView1 = (View)viewCache.get(Integer.valueOf(paramInt));
    View localView2 = localView1;
    // A null lookup result is stored too, but get() returns null for it again, so such ids are
    // looked up anew on every call.
    if (localView1 == null)
    {
      localView2 = findViewById(paramInt);
      viewCache.put(Integer.valueOf(paramInt), localView2);
    }
    return localView2;
  }
  
  /**
   * Single-choice dialog of four arrow symbol sets; choosing a row stores its index and shows a
   * notification with that set.
   */
  public final void onChangeNavigationIcon(View paramView)
  {
    Ref.ObjectRef localHolder = new Ref.ObjectRef();
    final String[] arrayOfString = new String[4];
    arrayOfString[0] = "↶ ↙ ↖ ↰ ↑ ↱ ↗ ↘ ↷";
    arrayOfString[1] = "↓ ↙ ↖ ← ↑ → ↗ ↘ ↓";
    arrayOfString[2] = "⇩ ⬃ ⬁ ⇦ ⇧ ⇨ ⬀ ⬂ ⇩";
    arrayOfString[3] = "⇓ ⇙ ⇖ ⇐ ⇑ ⇒ ⇗ ⇘ ⇓";
    // Previously chosen index, defaulting to 0, preselects the matching row.
    int i = Hawk.get("NAVIGATION_GROUP", 0);
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
    localBuilder.setTitle(getString(R.string.change_navigation_icon_set));
    localBuilder.setSingleChoiceItems(arrayOfString, i, new DialogInterface.OnClickListener()
    {
      public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
      {
        // Selecting e.g. the third row stores 2, then posts a notification titled with the app
        // name whose text is arrayOfString[2].
        Hawk.put("NAVIGATION_GROUP", paramAnonymousInt);
        String str = arrayOfString[paramAnonymousInt];
        SmartBandHelperActivity localSmartBandHelperActivity = SmartBandHelperActivity.this;
        String localString = localSmartBandHelperActivity.getString(R.string.app_name);
        // The notification_id resource constant is passed as the id, so each selection uses the
        // same id.
        SmartBandHelperActivity.showIconNotification(localSmartBandHelperActivity, localString, str, R.integer.notification_id);
        AnalyticsLogger.Companion.logEventWithParam(SmartBandHelperActivity.this, "navigation_set_icon", "set_icon", String.valueOf(paramAnonymousInt));
      }
    });
    localBuilder.setPositiveButton(R.string.ok, new DismissDialogListener(localHolder));
    AlertDialog localAlertDialog = localBuilder.create();
    // The holder must be filled before show(), because the OK button's DismissDialogListener reads
    // it on click.
    localHolder.element = localAlertDialog;
    ((AlertDialog)localHolder.element).show();
  }
  
  /**
   * Sets up action bar colors and title, the two toggle buttons and flavor-dependent sections,
   * then logs screen_helper.
   */
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_smart_band_helper);
    // The stored service state picks normal or disabled colors for the status bar and action bar.
    boolean bool = Hawk.get("ENABLE_SERVICE");
    // Resources.getColor(int, Theme) and the status bar color are applied only from API 23 onward.
    if (Build.VERSION.SDK_INT >= 23)
    {
      Window localWindow = getWindow();
      localWindow.setStatusBarColor(getResources().getColor(bool ? R.color.colorPrimaryDark : R.color.colorDisableDark, getTheme()));
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(bool ? R.color.colorPrimary : R.color.colorDisable, getTheme())));
      }
    }
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(getString(R.string.smartband_helper));
    actionBar.setDisplayHomeAsUpEnabled(true);
    Button localButton = (Button)findCachedView(R.id.btn_convert);
    // Each toggle button first shows the stored value, defaulting to false when the key is absent.
    updateToggleButton(localButton, Hawk.get("CONVERT_LATIN_TO_UNICODE", false));
    ((Button)findCachedView(R.id.btn_convert)).setOnClickListener(new View.OnClickListener()
    {
      // Reads the stored value, stores its negation and repaints the button with the new value;
      // e.g. stored false becomes true and the button shows the on text.
      public final void onClick(View paramAnonymousView)
      {
        boolean bool = Hawk.get("CONVERT_LATIN_TO_UNICODE", false);
        Hawk.put("CONVERT_LATIN_TO_UNICODE", !bool);
        SmartBandHelperActivity localSmartBandHelperActivity = SmartBandHelperActivity.this;
        Button localButton = (Button)localSmartBandHelperActivity.findCachedView(R.id.btn_convert);
        localSmartBandHelperActivity.updateToggleButton(localButton, !bool);
        // Logs the new value as the string true or false.
        AnalyticsLogger.Companion.logEventWithParam(SmartBandHelperActivity.this.getApplicationContext(), "convert_latin_to_uni", "is_enable", String.valueOf(!bool));
      }
    });
    localButton = (Button)findCachedView(R.id.btn_enable_show_notif);
    updateToggleButton(localButton, Hawk.get("ENABLE_PHONE_NOTIF", false));
    ((Button)findCachedView(R.id.btn_enable_show_notif)).setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View paramAnonymousView)
      {
        boolean bool = Hawk.get("ENABLE_PHONE_NOTIF", false);
        Hawk.put("ENABLE_PHONE_NOTIF", !bool);
        SmartBandHelperActivity localSmartBandHelperActivity = SmartBandHelperActivity.this;
        Button localButton = (Button)localSmartBandHelperActivity.findCachedView(R.id.btn_enable_show_notif);
        localSmartBandHelperActivity.updateToggleButton(localButton, !bool);
      }
    });
    // these sections are only shown in the band flavor
    int i;
    LinearLayout localLinearLayout = (LinearLayout)findCachedView(R.id.ln_icon_set);
    // In this flavor the comparison is always false, so all three views are gone.
    if ("huawgt".equals("band")) {
      i = View.VISIBLE;
    } else {
      i = View.GONE;
    }
    localLinearLayout.setVisibility(i);
    View localView = findCachedView(R.id.line_icon_set);
    if ("huawgt".equals("band")) {
      i = View.VISIBLE;
    } else {
      i = View.GONE;
    }
    localView.setVisibility(i);
    RelativeLayout localRelativeLayout = (RelativeLayout)findCachedView(R.id.rl_auto_correct_config);
    if ("huawgt".equals("band")) {
      i = View.VISIBLE;
    } else {
      i = View.GONE;
    }
    localRelativeLayout.setVisibility(i);
    AnalyticsLogger.Companion.logEvent(getApplicationContext(), "screen_helper");
  }
  
  /**
   * Opens the intro screen with IS_START_FROM_MAIN set to true, then logs open_setup_guide.
   */
  public final void onOpenGuide(View paramView)
  {
    Intent localIntent = new Intent(this, IntroActivity.class);
    localIntent.putExtra("IS_START_FROM_MAIN", true);
    startActivity(localIntent);
    AnalyticsLogger.Companion.logEvent(getApplicationContext(), "open_setup_guide");
  }
  
  /**
   * Builds a YouTube app URI and a web URL from the same id and logs open_yt_video after either
   * launch.
   */
  public final void onOpenVideoClick(View paramView)
  {
    // no video id is set for this flavor
    String str = "";
    Intent localIntent1 = new Intent("android.intent.action.VIEW", Uri.parse("vnd.youtube:" + str));
    Intent localIntent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://www.youtube.com/watch?v=" + str));
    // The app URI is tried first; the web URL is used only when no activity handles it.
    try
    {
      startActivity(localIntent1);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
      startActivity(localIntent2);
    }
    AnalyticsLogger.Companion.logEvent(getApplicationContext(), "open_yt_video");
  }
  
  /**
   * Builds and shows a dialog from g_2.c_2 with 3.0F and the no-op callback, then logs rating_app.
   */
  public final void onRatingClick(View paramView)
  {
    g_2.c_2 localBuilder = new g_2.c_2(this);
    localBuilder.a(3.0F);
    localBuilder.a(NoOpStringCallback.INSTANCE);
    localBuilder.a().show();
    AnalyticsLogger.Companion.logEvent(getApplicationContext(), "rating_app");
  }
  
  /**
   * Runs each time the screen returns to the foreground, such as after Maps or a settings page was
   * opened from here.
   */
  protected void onResume()
  {
    super.onResume();
    if (Hawk.get("IS_RUNNING_AUTO_ANALYSIS", false)) {
      // Data counts as present only if the key exists and its stored value is not equal to the
      // empty string.
      if ((Hawk.contains("NOTIFICATION_DATA")) && (!"".equals(Hawk.get("NOTIFICATION_DATA"))))
      {
        showConfirmAnalysisDialog();
      }
      else
      {
        showMapNotifOffDialog();
        AnalyticsLogger.Companion.logEvent(getApplicationContext(), "dont_get_maps_data");
      }
    }
  }
  
  /**
   * The click handler logs start_auto_analysis whichever branch runs.
   */
  public final void onStartAnalysisProcess(View paramView)
  {
    // The condition compares two fixed literals, so the branch taken is the same on every call.
    if ("huawgt".equals("band"))
    {
      // Removes data from any earlier run so onResume only sees data produced after this start.
      Hawk.delete("NOTIFICATION_DATA");
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
      localBuilder.setView(R.layout.dialog_start_map_navigation);
      localBuilder.setPositiveButton(getString(R.string.ok_open_gmap), new DialogInterface.OnClickListener()
      {
        public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
        {
          // Sets the flag that onResume checks, announces the start on EventBus, then opens Maps.
          Hawk.put("IS_RUNNING_AUTO_ANALYSIS", true);
          EventBus.getDefault().post(new StartStopAnalysis(true));
          SmartBandHelperActivity.openGoogleMapsFor(SmartBandHelperActivity.this);
        }
      });
      localBuilder.setNegativeButton(getString(R.string.cancel), CancelClickListener.INSTANCE);
      localBuilder.create().show();
    }
    else
    {
      // Shows a long toast with a fixed message instead of the analysis dialog.
      Toast.makeText(this, "Tính năng đang phát triển", Toast.LENGTH_LONG).show();
    }
    AnalyticsLogger.Companion.logEvent(getApplicationContext(), "start_auto_analysis");
  }
  
  @Override
  public boolean onSupportNavigateUp()
  {
    // Makes the up arrow enabled in onCreate act like the back button; returning true marks the
    // event handled.
    onBackPressed();
    return true;
  }
  
  /**
   * Shows the on or off label and the matching rounded background for the given state.
   */
  public final void updateToggleButton(Button paramButton, boolean paramBoolean)
  {
    Object localObject;
    if (paramBoolean) {
      localObject = getString(R.string.btn_on);
    } else {
      localObject = getString(R.string.btn_off);
    }
    paramButton.setText((CharSequence)localObject);
    int i;
    if (paramBoolean) {
      i = R.drawable.radius_round_button;
    } else {
      i = R.drawable.radius_round_button_disable;
    }
    localObject = ContextCompat.getDrawable(this, i);
    paramButton.setBackground((Drawable)localObject);
  }
}
