package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import i.j.b.f_2;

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
        f_2.a((Object) thread, "Looper.getMainLooper().thread");
        mainThread = thread;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final Thread getThread2() {
        return mainThread;
    }

    static {
        // Runs once at class load.
        new MainThread();
    }
}
