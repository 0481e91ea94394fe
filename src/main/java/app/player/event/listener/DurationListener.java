/*
 * Declares the single callback onDuration, which receives a DurationEvent2; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.DurationEvent2;
import app.player.event.EventMarker;

public interface DurationListener extends EventMarker {
    void onDuration(DurationEvent2 event);
}
