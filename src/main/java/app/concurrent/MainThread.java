package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

final class MainThread {
    private static Handler handler;
    public static MainThread INSTANCE;
    private static Thread mainThread;

    private MainThread() {
        INSTANCE = this;
        // Handler posts to the main looper; mainThread allows comparing against
        // Thread.currentThread().
        handler = new Handler(Looper.getMainLooper());
        Thread thread = Looper.getMainLooper().getThread();
        Intrinsics.checkExpressionValueIsNotNull((Object) thread, "Looper.getMainLooper().thread");
        mainThread = thread;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final Thread getThread() {
        return mainThread;
    }

    static {
        // Runs once at class load.
        new MainThread();
    }
}
