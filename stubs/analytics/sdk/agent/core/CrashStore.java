/**
 * Stand-in for the analytics agent's crash store, which no registry here serves: it holds the
 * throwables waiting to be reported and those reported since the last upload, which
 * UploadRequest hands on to the analytics server's stand-in.
 */
package analytics.sdk.agent.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CrashStore {

    private static final List<Throwable> pending = Collections.synchronizedList(new ArrayList<>());
    private static final List<Throwable> reported = new ArrayList<>();

    private CrashStore() {
    }

    /** The live list of throwables waiting to be reported; add to it to queue one. */
    public static List<Throwable> getPendingThrowables() {
        return pending;
    }

    /** Keeps the throwable for the next upload. */
    public static synchronized void report(Throwable throwable) {
        reported.add(throwable);
    }

    /** Empties the pending list. */
    public static void clearPending() {
        pending.clear();
    }

    /** Returns the throwables reported since the last call and forgets them. */
    public static synchronized List<Throwable> takeReported() {
        List<Throwable> batch = new ArrayList<>(reported);
        reported.clear();
        return batch;
    }
}
