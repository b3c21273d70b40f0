/*
 * Dismisses the AlertDialog held in a shared Ref.ObjectRef on click; the holder lets the listener
 * exist before the dialog, so element must be filled first.
 */
package welvorix.com.github.mimaps.ui.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final Ref.ObjectRef holder;
  
  DismissDialogListener(Ref.ObjectRef paramHolder)
  {
    holder = paramHolder;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ((AlertDialog)holder.element).dismiss();
  }
}
