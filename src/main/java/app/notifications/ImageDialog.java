package app.notifications;

import android.app.Dialog;
import android.content.Context;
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
            // This must come before any content is added, or the platform throws. The value 1 is
            // Window.FEATURE_NO_TITLE.
            dialog.requestWindowFeature(1);
            Window window = dialog.getWindow();

            // Colour 0 is fully transparent, so only the image shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            ImageView imageView = new ImageView(context);
            imageView.setImageDrawable(drawable);
            // -1 is MATCH_PARENT for both width and height.
            dialog.addContentView(imageView, new RelativeLayout.LayoutParams(-1, -1));
            dialog.show();
        }

        private Companion() {
        }
    }
}
