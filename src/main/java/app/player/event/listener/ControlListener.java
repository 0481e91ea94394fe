/*
 * Declares the single callback onControl, which receives a VisibilityEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.VisibilityEvent;

public interface ControlListener extends EventMarker {
    void onControl(VisibilityEvent event);
}
