/**
 * Stand-in for the analytics agent's settings, which no registry here serves: it holds the
 * crash-collection and opt-out flags (crash collection on and not opted out by default).
 */
package analytics.sdk.agent.core;

public final class SdkConfig {

    private static volatile boolean crashCollectionEnabled = true;
    private static volatile boolean optedOut = false;

    private SdkConfig() {
    }

    public static boolean isCrashCollectionEnabled() {
        return crashCollectionEnabled;
    }

    public static void setCrashCollectionEnabled(boolean enabled) {
        crashCollectionEnabled = enabled;
    }

    public static boolean isOptedOut() {
        return optedOut;
    }

    public static void setOptedOut(boolean out) {
        optedOut = out;
    }
}
