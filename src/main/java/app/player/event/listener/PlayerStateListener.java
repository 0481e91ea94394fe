/*
 * Declares the single callback onPlayerState, which receives a MetadataListEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.MetadataListEvent;

public interface PlayerStateListener extends EventMarker {
    void onPlayerState(MetadataListEvent event);
}
