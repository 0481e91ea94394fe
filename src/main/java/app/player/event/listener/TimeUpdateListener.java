/*
 * Declares the single callback onTimeUpdate, which receives a PlaylistLoadEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.PlaylistLoadEvent;

public interface TimeUpdateListener extends EventMarker {
    void onTimeUpdate(PlaylistLoadEvent event);
}
