/**
 * Stand-in for the analytics agent's page tracker, which no registry here serves: it holds the
 * pages opened and not yet closed.
 */
package analytics.sdk.agent.core.tracking;

import android.content.Context;

import analytics.sdk.agent.core.model.PageRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PageTracker {

    private static final List<PageRecord> pendingPages = Collections.synchronizedList(new ArrayList<>());

    /** The live list of open pages, oldest first; add to it to open one. */
    public static List<PageRecord> getPendingPages() {
        return pendingPages;
    }

    /** The session key is the page's name, so it is returned as is. */
    public static String resolvePageName(PageTracker tracker, Context context, String sessionKey) {
        return sessionKey;
    }
}
