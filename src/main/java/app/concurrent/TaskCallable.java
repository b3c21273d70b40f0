/*
 * Adapts a Kotlin no-argument function to a Callable so an ExecutorService can run it.
 */
package app.concurrent;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.Callable;

final class TaskCallable implements Callable {
    private final Function0 task;

    TaskCallable(Function0 task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        // The function's result becomes the Future's value; its exceptions propagate to that
        // Future.
        return this.task.invoke();
    }
}
