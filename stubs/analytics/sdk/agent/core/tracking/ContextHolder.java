/**
 * Stand-in for the analytics agent's context holder, which no registry here serves: it holds the
 * Context the agent's tasks use, set with setContext.
 */
package analytics.sdk.agent.core.tracking;

import android.content.Context;

public final class ContextHolder {

    private static volatile Context context;

    private ContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }
}
