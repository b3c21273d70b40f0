/**
 * Stand-in for the Firebase Analytics SDK, which no registry here serves: it writes each event
 * and its parameters to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    /** Returns the one shared instance; the context is not needed to log. */
    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Logs the event name and its parameters as "name {key=value, ...}". */
    @SuppressWarnings("deprecation")
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name).append(" {");
        if (params != null) {
            String sep = "";
            for (String key : params.keySet()) {
                sb.append(sep).append(key).append('=').append(params.get(key));
                sep = ", ";
            }
        }
        Log.i(TAG, sb.append('}').toString());
    }
}
