/*
 * Shows a drawable on its own in an untitled dialog whose window background is transparent, so
 * only the image is visible. Each call builds and shows a new dialog and keeps no reference to it,
 * so the caller cannot dismiss it later.
 */
package app.notifications;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ImageDialog {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final void showImage(Context context, Drawable drawable) {
            Dialog dialog = new Dialog(context);
            // This must come before any content is added, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();

            // A fully transparent background, so only the image shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(drawable);
            // MATCH_PARENT in both directions makes the image view take up the dialog's whole
            // content area.
            dialog.addContentView(imageView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            dialog.show();
        }

        private Companion() {
        }
    }
}
