/**
 * Stand-in for the analytics agent's preference store, which no registry here serves: it reads
 * and writes values in the SharedPreferences file named {@link #PREFS_NAME}.
 */
package analytics.sdk.agent.core.tracking;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    /** The SharedPreferences file the agent's values (e.g. upload_policy) live in. */
    public static final String PREFS_NAME = "analytics_agent";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
