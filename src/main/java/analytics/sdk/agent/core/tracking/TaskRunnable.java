/*
 * Wraps a Task as a Runnable; run just calls the task's execute.
 */
package analytics.sdk.agent.core.tracking;

public class TaskRunnable implements Runnable {
    final Task task;

    public TaskRunnable(TaskQueue queue, Task task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.execute();
    }
}
