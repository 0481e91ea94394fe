/*
 * Declares the single callback onMute, which receives a FlagEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.FlagEvent;

public interface MuteListener extends EventMarker {
    void onMute(FlagEvent event);
}
