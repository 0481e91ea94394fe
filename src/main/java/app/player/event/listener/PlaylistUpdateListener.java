/*
 * Declares the single callback onPlaylistUpdate, which receives a PlaylistItemFlagEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.PlaylistItemFlagEvent;

public interface PlaylistUpdateListener extends EventMarker {
    void onPlaylistUpdate(PlaylistItemFlagEvent event);
}
