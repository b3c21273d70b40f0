/*
 * Shared stateless click listener with an empty body, used for the analysis confirm dialog's
 * recheck button.
 */
package welvorix.com.github.mimaps.ui.helper;

import android.content.DialogInterface;

final class RecheckClickListener
  implements DialogInterface.OnClickListener
{
  public static final RecheckClickListener INSTANCE = new RecheckClickListener();
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
