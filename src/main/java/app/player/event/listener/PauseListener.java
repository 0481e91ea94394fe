/*
 * Declares the single callback onPause, which receives a TrackEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.TrackEvent;

public interface PauseListener extends EventMarker {
    void onPause(TrackEvent event);
}
