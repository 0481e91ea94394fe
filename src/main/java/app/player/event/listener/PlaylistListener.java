/*
 * Declares the single callback onPlaylist, which receives a PlaylistEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.PlaylistEvent;

public interface PlaylistListener extends EventMarker {
    void onPlaylist(PlaylistEvent event);
}
