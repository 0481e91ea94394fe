/*
 * Wraps a single Metadata object from the player API as its payload, handed to
 * MetadataListener.onMetadata.
 */
package app.player.event;

import com.jwplayer.pub.api.media.meta.Metadata;
import app.player.sdk.core.PlayerContext;

public class MetadataEvent extends PlayerEvent {

    public final Metadata metadata;

    public MetadataEvent(PlayerContext playerContext, Metadata metadata) {
        super(playerContext);
        this.metadata = metadata;
    }
}
