/*
 * Singleton built at class load that caches a Handler bound to the Android main looper and that
 * looper's thread, and returns both through getters.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

final class MainThread {
    private static Handler handler;
    public static MainThread INSTANCE;
    private static Thread mainThread;

    private MainThread() {
        INSTANCE = this;
        handler = new Handler(Looper.getMainLooper());
        mainThread = Looper.getMainLooper().getThread();
    }

    public final Handler getHandler() {
        return handler;
    }

    public final Thread getThread() {
        return mainThread;
    }

    static {
        new MainThread();
    }
}
