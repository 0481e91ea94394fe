/*
 * Callback taking an empty SelectionHandler marker, a PlaylistItem and its integer index; it does
 * not extend EventMarker.
 */
package app.player.event.listener;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

public interface PlaylistSelectionListener {

    public interface SelectionHandler {
    }

    void onPlaylistSelected(SelectionHandler handler, PlaylistItem item, int index);
}
