/*
 * Declares the single callback onAdBreakStart, which receives a ResourceEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ResourceEvent;

public interface AdBreakStartListener extends EventMarker {
    void onAdBreakStart(ResourceEvent event);
}
