/*
 * Shows a short toast with the given message on the given context.
 */
package app.notifications;

import android.content.Context;
import android.widget.Toast;

public final class ToastKt {
    public static final void showToast(Context receiver, String msg) {
        Toast.makeText(receiver, msg, Toast.LENGTH_SHORT).show();
    }
}
