/*
 * Declares the single callback onPlay, which receives a ConfigEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.ConfigEvent;
import app.player.event.EventMarker;

public interface PlayListener extends EventMarker {
    void onPlay(ConfigEvent event);
}
