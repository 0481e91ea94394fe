/*
 * Declares the single callback onControlBarVisibilityChanged, which receives a ToggleEvent;
 * extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ToggleEvent;

public interface ControlBarListener extends EventMarker {
    void onControlBarVisibilityChanged(ToggleEvent event);
}
