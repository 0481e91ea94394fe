/*
 * Callback asked to open a window identified by a string id; it does not extend EventMarker.
 */
package app.player.event.listener;

public interface WindowListener {
    void openWindow(String windowId);
}
