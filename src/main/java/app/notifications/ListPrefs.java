package app.notifications;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ListPrefs {
    public static final Companion Companion = new Companion();


    public static final class Companion {
        public final List<String> getStringList(String key) {
            // A missing key reads as an empty string, which splits into no parts.
            String str = h.a.a.a(key, "");
            // Both methods must use the same separator. An element that contains it comes back as
            // several elements.
            String SPLIT_CHAR = "‚‗‚";
            String[] parts = TextUtils.split(str, SPLIT_CHAR);
            return i.g.b.b(parts);
        }

        public final void putStringList(String key, ArrayList<String> stringList) {
            String SPLIT_CHAR = "‚‗‚";
            String value = TextUtils.join(SPLIT_CHAR, stringList.toArray(new String[stringList.size()]));
            h.a.a.b(key, value);
        }

        private Companion() {
        }
    }
}
