/*
 * Declares the single callback onCaptionsList, which receives a CaptionsEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.CaptionsEvent;
import app.player.event.EventMarker;

public interface CaptionsListListener extends EventMarker {
    void onCaptionsList(CaptionsEvent event);
}
