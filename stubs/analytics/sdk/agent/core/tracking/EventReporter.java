/**
 * Stand-in for the analytics agent's event reporter, which no registry here serves: it keeps each
 * reported page until UploadRequest hands it on to the analytics server's stand-in.
 */
package analytics.sdk.agent.core.tracking;

import analytics.sdk.agent.core.model.PageRecord;

import java.util.ArrayList;
import java.util.List;

public final class EventReporter {

    private static final List<PageRecord> reported = new ArrayList<>();

    private EventReporter() {
    }

    /** Keeps the closed page for the next upload. */
    public static synchronized void report(PageRecord record) {
        reported.add(record);
    }

    /** Returns the pages reported since the last call and forgets them. */
    static synchronized List<PageRecord> takeReported() {
        List<PageRecord> batch = new ArrayList<>(reported);
        reported.clear();
        return batch;
    }
}
