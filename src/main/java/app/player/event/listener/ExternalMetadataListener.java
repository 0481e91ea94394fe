/*
 * Declares the single callback onExternalMetadata, which receives an ExternalMetadataEvent;
 * extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ExternalMetadataEvent;

public interface ExternalMetadataListener extends EventMarker {
    void onExternalMetadata(ExternalMetadataEvent event);
}
