/*
 * Declares the single callback onCast, which receives a FlagsEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.FlagsEvent;

public interface CastListener extends EventMarker {
    void onCast(FlagsEvent event);
}
