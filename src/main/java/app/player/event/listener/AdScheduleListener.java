/*
 * Declares the single callback onAdSchedule, which receives an AdScheduleEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.AdScheduleEvent;
import app.player.event.EventMarker;

public interface AdScheduleListener extends EventMarker {
    void onAdSchedule(AdScheduleEvent event);
}
