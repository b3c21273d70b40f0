/**
 * Stand-in for the analytics agent's upload request, which no registry here serves: it hands the
 * pages and throwables reported since the last send to the analytics server's stand-in.
 */
package analytics.sdk.agent.core.tracking;

import analytics.sdk.agent.core.CrashStore;
import analytics.sdk.agent.core.model.PageRecord;

import java.util.List;

public class UploadRequest {

    /** Sends and clears the reported records (nothing reaches the server when there are none). */
    public void send() {
        List<PageRecord> pages = EventReporter.takeReported();
        List<Throwable> throwables = CrashStore.takeReported();
        UploadManager.lastSendTime = System.currentTimeMillis();
        if (!pages.isEmpty() || !throwables.isEmpty()) {
            AnalyticsServer.receive(pages, throwables);
        }
    }
}
