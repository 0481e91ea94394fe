/*
 * Declares the single callback onAdClick, which receives a ResourceInfoEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ResourceInfoEvent;

public interface AdClickListener extends EventMarker {
    void onAdClick(ResourceInfoEvent event);
}
