/*
 * Declares the single callback onComplete, which receives a StopEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.StopEvent;

public interface CompleteListener extends EventMarker {
    void onComplete(StopEvent event);
}
