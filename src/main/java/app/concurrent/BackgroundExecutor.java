/*
 * Process-wide singleton that runs Kotlin function tasks on a shared thread pool and returns a
 * Future for each result. The static initializer builds the only instance, which sets INSTANCE and
 * the pool before any submit runs.
 */
package app.concurrent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class BackgroundExecutor {
    private static ExecutorService executor;
    public static BackgroundExecutor INSTANCE;

    private BackgroundExecutor() {
        INSTANCE = this;
        // Pool size is twice the available processors, e.g. 8 threads on 4 cores.
        executor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    }

    public final <T> Future<T> submit(Function0<? extends T> task) {
        // A null task fails here, before anything reaches the pool.
        Intrinsics.checkParameterIsNotNull(task, "task");
        return executor.submit(new TaskCallable(task));
    }

    static {
        new BackgroundExecutor();
    }
}
