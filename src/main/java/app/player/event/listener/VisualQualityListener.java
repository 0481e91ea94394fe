/*
 * Declares the single callback onVisualQuality, which receives a VisualQualityEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.VisualQualityEvent;

public interface VisualQualityListener extends EventMarker {
    void onVisualQuality(VisualQualityEvent event);
}
