/**
 * Stand-in for the analytics agent's page record, which no registry here serves: a page's name,
 * the time it was opened and, once closed, how long it stayed open.
 */
package analytics.sdk.agent.core.model;

public class PageRecord {

    private final String name;
    private final long startTime;
    private Long duration;

    /** A page opened at startTime (ms since the epoch). */
    public PageRecord(String name, long startTime) {
        this.name = name;
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    /** e.g. "home start=1000 duration=3000", as the server's stand-in records it. */
    @Override
    public String toString() {
        return name + " start=" + startTime + " duration=" + duration;
    }
}
