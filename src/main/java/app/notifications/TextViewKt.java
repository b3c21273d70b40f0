package app.notifications;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.welvorix.mimaps.huawgt.R;

public final class TextViewKt {
    public static final void styleAsLink(TextView receiver) {
        int paintFlags = receiver.getPaintFlags();
        // 8 is Paint.UNDERLINE_TEXT_FLAG. OR keeps the flags already set.
        receiver.setPaintFlags(paintFlags | 8);
        receiver.setTextColor(ContextCompat.getColor(receiver.getContext(), R.color.link_text));
    }
}
