/*
 * Declares the single callback onAdTime, which receives an AdTimeEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.AdTimeEvent;
import app.player.event.EventMarker;

public interface AdTimeListener extends EventMarker {
    void onAdTime(AdTimeEvent event);
}
