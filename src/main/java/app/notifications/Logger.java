/*
 * Gives callers init and debug, info, error and warning entry points through one companion
 * instance. Nothing is written or kept, not even the Context passed to init or the exception
 * passed to logError.
 */
package app.notifications;

import android.content.Context;

public final class Logger {
    public static final LoggerHelper Companion = new LoggerHelper();

    // Logging is switched off: every method ignores its arguments.
    public static final class LoggerHelper {
        public final void init(Context context) {
        }

        public final void logDebug(String tag, String mess) {

        }

        public final void logInfo(String tag, String mess) {

        }

        public final void logError(String tag, String mess, Exception e) {

        }

        public final void logWarning(String tag, String mess) {

        }

        private LoggerHelper() {
        }
    }
}
