/**
 * Stand-in for the analytics server the agent uploads to: it records each batch it receives in
 * {@link #batches}.
 */
package analytics.sdk.agent.core.tracking;

import analytics.sdk.agent.core.model.PageRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AnalyticsServer {

    /** One entry per batch, oldest first, e.g. "pages [home start=1000 duration=3000] throwables []". */
    public static final List<String> batches = Collections.synchronizedList(new ArrayList<>());

    private AnalyticsServer() {
    }

    static void receive(List<PageRecord> pages, List<Throwable> throwables) {
        batches.add("pages " + pages + " throwables " + throwables);
    }
}
