/*
 * Pairs a PlaylistItem with an int index. The index is not checked against the item or against any
 * list, and both values are also available through getters.
 */
package app.player.event;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

public class PlaylistItemEvent extends PlayerEvent {

    public final int index;
    public final PlaylistItem item;

    public PlaylistItemEvent(app.player.sdk.core.PlayerContext context, int index, PlaylistItem item) {

        super(context);
        this.index = index;
        this.item = item;
    }

    public int getIndex() {
        return index;
    }

    public PlaylistItem getItem() {
        return item;
    }
}
