package welvorix.com.github.mimaps.ui.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;

import i.j.b.h_2;

/**
 * Closes the dialog kept in the holder. The holder must be filled before any click.
 */
final class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final h_2 holder;
  
  DismissDialogListener(h_2 paramHolder)
  {
    holder = paramHolder;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    ((AlertDialog)holder.a).dismiss();
  }
}
