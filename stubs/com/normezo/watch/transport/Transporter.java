/**
 * Stand-in for the watch SDK's transport, which no registry here serves: the link to the watch
 * that a notification bundle is sent through.
 */
package com.normezo.watch.transport;

public interface Transporter {
    boolean isTransportServiceConnected();

    void connectTransportService();

    void disconnectTransportService();

    boolean isAvailable();

    void send(String action, DataBundle bundle);
}
