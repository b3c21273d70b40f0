/*
 * Shared stateless dialog click listener with an empty body, used for the start-analysis dialog's
 * cancel button.
 */
package welvorix.com.github.mimaps.ui.helper;

import android.content.DialogInterface;

final class CancelClickListener
  implements DialogInterface.OnClickListener
{
  public static final CancelClickListener INSTANCE = new CancelClickListener();
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
