/*
 * Declares the single callback onSeek, which receives a CoordinateEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.CoordinateEvent;
import app.player.event.EventMarker;

public interface SeekListener extends EventMarker {
    void onSeek(CoordinateEvent event);
}
