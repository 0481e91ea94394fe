/*
 * Declares the single callback onPlayState, which receives a StartEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.StartEvent;

public interface PlayStateListener extends EventMarker {
    void onPlayState(StartEvent event);
}
