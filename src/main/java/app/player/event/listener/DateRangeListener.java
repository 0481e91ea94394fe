/*
 * Declares the single callback onDateRange, which receives a DateRangeEvent2; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.DateRangeEvent2;
import app.player.event.EventMarker;

public interface DateRangeListener extends EventMarker {
    void onDateRange(DateRangeEvent2 event);
}
