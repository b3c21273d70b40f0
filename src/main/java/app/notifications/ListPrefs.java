/*
 * Saves a list of strings in Hawk as one string joined by a multi-character separator and reads it
 * back by splitting on the same separator. Both methods must use the same separator, and an
 * element that itself contains the separator comes back as several elements.
 */
package app.notifications;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import com.orhanobut.hawk.Hawk;

public final class ListPrefs {
    public static final ListPrefsHelper Companion = new ListPrefsHelper();


    public static final class ListPrefsHelper {
        public final List<String> getStringList(String key) {
            String str = Hawk.get(key, "");
            String SPLIT_CHAR = "‚‗‚";
            String[] parts = TextUtils.split(str, SPLIT_CHAR);
            return ArraysKt.toList(parts);
        }

        public final void putStringList(String key, ArrayList<String> stringList) {
            String SPLIT_CHAR = "‚‗‚";
            String value = TextUtils.join(SPLIT_CHAR, stringList.toArray(new String[stringList.size()]));
            Hawk.put(key, value);
        }

        private ListPrefsHelper() {
        }
    }
}
