/**
 * Stand-in for the analytics agent's task queue, which no registry here serves: it runs each
 * posted task, in order, on one background thread.
 */
package analytics.sdk.agent.core.tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskQueue {

    private static final TaskQueue INSTANCE = new TaskQueue();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "analytics-tasks");
        thread.setDaemon(true);
        return thread;
    });

    private TaskQueue() {
    }

    public static TaskQueue getInstance() {
        return INSTANCE;
    }

    /** Queues the task; it runs after those posted before it, off the caller's thread. */
    public void post(Task task) {
        executor.execute(new TaskRunnable(this, task));
    }
}
