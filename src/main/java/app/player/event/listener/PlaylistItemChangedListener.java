/*
 * Declares the single callback onPlaylistItemChanged, which receives a ReadyEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ReadyEvent;

public interface PlaylistItemChangedListener extends EventMarker {
    void onPlaylistItemChanged(ReadyEvent event);
}
