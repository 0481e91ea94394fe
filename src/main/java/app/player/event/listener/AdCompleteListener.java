/*
 * Declares the single callback onAdComplete, which receives a ResourceEntryEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ResourceEntryEvent;

public interface AdCompleteListener extends EventMarker {
    void onAdComplete(ResourceEntryEvent event);
}
