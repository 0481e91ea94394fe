/*
 * Declares the single callback onCaptionsChanged, which receives an IndexEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.IndexEvent;

public interface CaptionsChangedListener extends EventMarker {
    void onCaptionsChanged(IndexEvent event);
}
