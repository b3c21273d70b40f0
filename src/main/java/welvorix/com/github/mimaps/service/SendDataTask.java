/*
 * Holds a transporter, an action and a bundle, and on each execute queues one send of them on the
 * shared executor, returning at once.
 */
package welvorix.com.github.mimaps.service;

import com.normezo.watch.transport.DataBundle;
import com.normezo.watch.transport.Transporter;

import app.executor.SharedExecutor;

/**
 * Sends one bundle under its action to the watch, off the calling thread.
 */
public final class SendDataTask {
    private final Transporter transporter;
    private final String action;
    private final DataBundle bundle;

    public SendDataTask(Transporter transporter, String action, DataBundle bundle) {
        this.transporter = transporter;
        this.action = action;
        this.bundle = bundle;
    }

    /**
     * Every call queues another send of the same bundle, and nothing here reports whether a send
     * succeeded.
     */
    public final void execute() {
        SharedExecutor.Companion.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                transporter.send(action, bundle);
            }
        });
    }
}
