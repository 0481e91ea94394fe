/*
 * Declares the single callback onAdBreakEnd, which receives a MediaEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.MediaEvent;

public interface AdBreakEndListener extends EventMarker {
    void onAdBreakEnd(MediaEvent event);
}
