/**
 * Stand-in for the watch SDK's classic transport, which no registry here serves. There is no
 * watch: connecting marks the link connected and available, and each send is recorded.
 */
package com.normezo.watch.transport;

import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TransporterClassic implements Transporter {
    /** Every action and bundle sent, in order. */
    public final List<Pair<String, DataBundle>> sent = new CopyOnWriteArrayList<>();
    private volatile boolean connected;

    public static Transporter get(Context context, String channel) {
        return new TransporterClassic();
    }

    @Override
    public boolean isTransportServiceConnected() {
        return connected;
    }

    @Override
    public void connectTransportService() {
        connected = true;
    }

    @Override
    public void disconnectTransportService() {
        connected = false;
    }

    @Override
    public boolean isAvailable() {
        return connected;
    }

    @Override
    public void send(String action, DataBundle bundle) {
        sent.add(Pair.create(action, bundle));
    }
}
