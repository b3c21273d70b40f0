/**
 * Stand-in for the watch SDK's icon converter, which no registry here serves: it turns a bitmap
 * into the icon a watch notification carries.
 */
package external.watch.notification.data.image.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

public final class IconConverter {
    private IconConverter() {
    }

    public static Icon fromBitmap(Bitmap bitmap) {
        return Icon.createWithBitmap(bitmap);
    }
}
