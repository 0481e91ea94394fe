/*
 * Declares the single callback onReady, which receives a DurationEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.DurationEvent;
import app.player.event.EventMarker;

public interface PlayerReadyListener extends EventMarker {
    void onReady(DurationEvent event);
}
