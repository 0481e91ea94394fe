/*
 * Carries a list of PlaylistItem objects. The list is stored by reference and returned as is by
 * getItems, so an edit made through either path is shared.
 */
package app.player.event;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public class PlaylistEvent extends PlayerEvent {

    public final List<PlaylistItem> items;

    public PlaylistEvent(app.player.sdk.core.PlayerContext context, List<PlaylistItem> items) {

        super(context);
        this.items = items;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }
}
