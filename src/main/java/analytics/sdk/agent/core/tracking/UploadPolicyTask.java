/*
 * Reloads the upload policy from preferences into the upload manager, with 4 as the default, and
 * then sets the manager's interval to match that policy.
 */
package analytics.sdk.agent.core.tracking;

public class UploadPolicyTask implements Task {
    final UploadManager uploader;

    public UploadPolicyTask(UploadManager manager) {
        this.uploader = manager;
    }

    @Override
    public void execute() {
        UploadManager.setPolicy(this.uploader, PreferenceStore.getInt(ContextHolder.getContext(), "upload_policy", 4));
        UploadManager manager = this.uploader;
        // An upload interval only applies to policy 4; otherwise it is cleared.
        long interval = -1;
        if (UploadManager.getPolicy(this.uploader) == 4) {
            // With policy 4 the stored interval is read, and 180000 is used when none is saved.
            interval = PreferenceStore.getLong(ContextHolder.getContext(), "upload_interval", 180000L);
        }
        UploadManager.setInterval(manager, interval);
    }
}
