package app.concurrent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkExpressionValueIsNotNull((Object) newScheduledThreadPool, "Executors.newScheduledTh\u2026().availableProcessors())");
        executor = newScheduledThreadPool;
    }

    public final <T> Future<T> submit(Function0<? extends T> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        ExecutorService executorService = executor;
        TaskCallable taskCallable = task != null ? new TaskCallable(task) : null;
        Future<T> submit = executorService.submit(taskCallable);
        Intrinsics.checkExpressionValueIsNotNull((Object) submit, "executor.submit(task)");
        return submit;
    }

    static {
        // Runs once at class load, so INSTANCE and the shared pool exist before first use.
        new BackgroundExecutor();
    }
}
