/*
 * Sends a new upload request when the handler's upload manager says an upload should happen;
 * otherwise does nothing.
 */
package analytics.sdk.agent.core.tracking;

class ImmediateUploadTask implements Task {
    final UploadHandler handler;

    ImmediateUploadTask(UploadHandler uploadHandler) {
        this.handler = uploadHandler;
    }

    @Override
    public void execute() {
        if (this.handler.uploader.shouldUpload()) {
            new UploadRequest().send();
        }
    }
}
