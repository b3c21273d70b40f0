/**
 * Stand-in for the analytics agent's upload manager, which no registry here serves: it holds the
 * upload policy and interval and decides whether an upload is due.
 */
package analytics.sdk.agent.core.tracking;

public class UploadManager {

    /** When UploadRequest last sent, in ms since the epoch; 0 before the first send. */
    static volatile long lastSendTime;

    // Policy 4 with a 180000 ms interval, as UploadPolicyTask applies when nothing is stored.
    private volatile int policy = 4;
    private volatile long interval = 180000L;

    public static int getPolicy(UploadManager manager) {
        return manager.policy;
    }

    public static void setPolicy(UploadManager manager, int policy) {
        manager.policy = policy;
    }

    /** Interval in ms; -1 (or any value <= 0) means no interval uploads. */
    public static void setInterval(UploadManager manager, long interval) {
        manager.interval = interval;
    }

    /** True when an interval is set and at least that long has passed since the last send. */
    public boolean shouldUpload() {
        return interval > 0 && System.currentTimeMillis() - lastSendTime >= interval;
    }
}
