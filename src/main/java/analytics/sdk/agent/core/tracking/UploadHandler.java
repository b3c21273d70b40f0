/*
 * Turns messages handled on the given looper into upload tasks and posts them to the shared
 * TaskQueue.
 */
package analytics.sdk.agent.core.tracking;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UploadHandler extends Handler {
    final UploadManager uploader;

    public UploadHandler(UploadManager manager, Looper looper) {
        super(looper);
        this.uploader = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        TaskQueue queue;
        Task task;
        // Code 1 posts an ImmediateUploadTask and code 2 a ConditionalUploadTask; any other code
        // returns early, so nothing is posted.
        switch (msg.what) {
            case 1:
                queue = TaskQueue.getInstance();
                task = new ImmediateUploadTask(this);
                break;
            case 2:
                queue = TaskQueue.getInstance();
                task = new ConditionalUploadTask(this);
                break;
            default:
                return;
        }
        queue.post(task);
    }
}
