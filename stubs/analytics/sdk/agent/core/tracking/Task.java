/**
 * Stand-in for the analytics agent's task type, which no registry here serves: one unit of work
 * run on the TaskQueue.
 */
package analytics.sdk.agent.core.tracking;

public interface Task {

    void execute();
}
