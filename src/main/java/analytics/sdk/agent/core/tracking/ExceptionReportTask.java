/*
 * Reports each pending throwable through CrashStore and then clears the pending list, but only
 * while crash collection is enabled and the user has not opted out.
 */
package analytics.sdk.agent.core.tracking;

import analytics.sdk.agent.core.CrashStore;
import analytics.sdk.agent.core.SdkConfig;

public class ExceptionReportTask implements Task {
    public ExceptionReportTask(UploadManager manager) {
    }

    @Override
    public void execute() {
        if (!SdkConfig.isCrashCollectionEnabled() || SdkConfig.isOptedOut()) {
            return;
        }
        for (Object throwable : CrashStore.getPendingThrowables()) {
            CrashStore.report((Throwable) throwable);
        }
        CrashStore.clearPending();
    }
}
