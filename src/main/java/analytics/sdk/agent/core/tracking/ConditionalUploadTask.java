/*
 * Runs on the task queue after UploadHandler receives message 2, sending one new upload request
 * unless the manager refuses uploads and its policy is not 3.
 */
package analytics.sdk.agent.core.tracking;

class ConditionalUploadTask implements Task {
    final UploadHandler handler;

    ConditionalUploadTask(UploadHandler uploadHandler) {
        this.handler = uploadHandler;
    }

    @Override
    public void execute() {
        // Policy 3 forces a send even when shouldUpload is false.
        if (!this.handler.uploader.shouldUpload() && UploadManager.getPolicy(this.handler.uploader) != 3) {
            return;
        }
        new UploadRequest().send();
    }
}
