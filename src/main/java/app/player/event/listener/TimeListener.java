/*
 * Declares the single callback onTime, which receives a RangeEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.RangeEvent;

public interface TimeListener extends EventMarker {
    void onTime(RangeEvent event);
}
