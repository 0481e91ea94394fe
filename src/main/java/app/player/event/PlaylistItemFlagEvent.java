/*
 * Carries a PlaylistItem, a boolean flag and an index.
 */
package app.player.event;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

public class PlaylistItemFlagEvent extends PlayerEvent {

    public final boolean enabled;
    public final PlaylistItem item;
    public final int index;

    /**
     * The arguments come in the order item, enabled, index, which differs from the field
     * declaration order.
     */
    public PlaylistItemFlagEvent(app.player.sdk.core.PlayerContext context, PlaylistItem item, boolean enabled, int index) {

        super(context);
        this.enabled = enabled;
        this.item = item;
        this.index = index;
    }
}
