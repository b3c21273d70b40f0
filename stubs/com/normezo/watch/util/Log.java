/**
 * Stand-in for the app's outside logging helper, which no registry here serves: it writes each
 * message to android.util.Log.
 */
package com.normezo.watch.util;

public final class Log {

    private Log() {
    }

    /** Writes a debug message. */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    /** Writes a verbose message. */
    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
