/*
 * Shared dialog click listener that stores false under IS_RUNNING_AUTO_ANALYSIS through Hawk, so
 * the activity's onResume stops showing auto-analysis result dialogs.
 */
package welvorix.com.github.mimaps.ui.helper;

import android.content.DialogInterface;

import com.orhanobut.hawk.Hawk;

final class DisableAutoAnalysisListener
  implements DialogInterface.OnClickListener
{
  public static final DisableAutoAnalysisListener INSTANCE = new DisableAutoAnalysisListener();
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Hawk.put("IS_RUNNING_AUTO_ANALYSIS", false);
  }
}
