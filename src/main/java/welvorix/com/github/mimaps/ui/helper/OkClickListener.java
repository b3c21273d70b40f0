/*
 * Shared stateless dialog click listener with an empty body, used for the map-notification guide
 * dialog's OK button.
 */
package welvorix.com.github.mimaps.ui.helper;

import android.content.DialogInterface;

final class OkClickListener
  implements DialogInterface.OnClickListener
{
  public static final OkClickListener INSTANCE = new OkClickListener();
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
