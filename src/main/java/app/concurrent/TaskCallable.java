package app.concurrent;

import i.j.a.a;

import java.util.concurrent.Callable;

/**
 * Adapts the wrapped task to Callable; call returns the task's result.
 */
final class TaskCallable implements Callable {
    private final a task;

    TaskCallable(a task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        return this.task.a();
    }
}
