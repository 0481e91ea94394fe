/*
 * Declares the single callback onQualityChange, which receives a SourceEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.SourceEvent;

public interface QualityChangeListener extends EventMarker {
    void onQualityChange(SourceEvent event);
}
