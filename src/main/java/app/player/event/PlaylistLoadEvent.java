/*
 * Carries an id, a name and a list of PlaylistItem objects, all public final. The list is shared,
 * not copied.
 */
package app.player.event;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public class PlaylistLoadEvent extends PlayerEvent {

    public final String id;
    public final String name;
    public final List<PlaylistItem> items;

    public PlaylistLoadEvent(app.player.sdk.core.PlayerContext context, String id, String name, List<PlaylistItem> items) {
        super(context);

        this.id = id;
        this.name = name;
        this.items = items;
    }
}
