/*
 * Holds one ExternalMetadata object from the JW Player API as its payload, delivered to
 * ExternalMetadataListener.onExternalMetadata.
 */
package app.player.event;

import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import app.player.sdk.core.PlayerContext;

public class ExternalMetadataEvent extends PlayerEvent {
    public final ExternalMetadata metadata;

    public ExternalMetadataEvent(PlayerContext playerContext, ExternalMetadata metadata) {
        super(playerContext);
        this.metadata = metadata;
    }
}
