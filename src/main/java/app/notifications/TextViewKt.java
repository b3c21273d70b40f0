/*
 * Makes a TextView look like a link: its text is underlined and coloured with the app's link_text
 * colour.
 */
package app.notifications;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.welvorix.mimaps.huawgt.R;

public final class TextViewKt {
    public static final void styleAsLink(TextView receiver) {
        int paintFlags = receiver.getPaintFlags();
        // OR keeps the flags already set.
        receiver.setPaintFlags(paintFlags | Paint.UNDERLINE_TEXT_FLAG);
        // The colour resource is resolved against the view's own context, so a themed value
        // follows that context.
        receiver.setTextColor(ContextCompat.getColor(receiver.getContext(), R.color.link_text));
    }
}
