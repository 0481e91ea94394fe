/*
 * Declares the single callback onAdPlay, which receives an AdBreakEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.AdBreakEvent;
import app.player.event.EventMarker;

public interface AdPlayListener extends EventMarker {
    void onAdPlay(AdBreakEvent event);
}
