/*
 * Declares the single callback onMetadata, which receives a MetadataEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.MetadataEvent;

public interface MetadataListener extends EventMarker {
    void onMetadata(MetadataEvent event);
}
