package app.concurrent;

import i.j.a.a;
import i.j.b.f_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public final class BackgroundExecutor {
    private static ExecutorService executor;
    public static BackgroundExecutor INSTANCE;

    private BackgroundExecutor() {
        INSTANCE = this;
        // Pool size is twice the core count, so 4 cores give 8 threads.
        ScheduledExecutorService newScheduledThreadPool = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
        f_2.a((Object) newScheduledThreadPool, "Executors.newScheduledTh\u2026().availableProcessors())");
        executor = newScheduledThreadPool;
    }

    public final <T> Future<T> submit(a<? extends T> task) {
        f_2.b(task, "task");
        ExecutorService executorService = executor;
        TaskCallable taskCallable = task != null ? new TaskCallable(task) : null;
        Future<T> submit = executorService.submit(taskCallable);
        f_2.a((Object) submit, "executor.submit(task)");
        return submit;
    }

    static {
        // Runs once at class load, so INSTANCE and the shared pool exist before first use.
        new BackgroundExecutor();
    }
}
