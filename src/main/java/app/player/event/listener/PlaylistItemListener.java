/*
 * Declares the single callback onPlaylistItem, which receives a PlaylistItemEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.PlaylistItemEvent;

public interface PlaylistItemListener extends EventMarker {
    void onPlaylistItem(PlaylistItemEvent event);
}
