/*
 * Notifies a caller when the turn-icon preload starts and when it finishes.
 */
package app.notifications;

public interface Callback {
    void onStart();
    void onDone();
}
