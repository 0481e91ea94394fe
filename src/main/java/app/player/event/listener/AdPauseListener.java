/*
 * Declares the single callback onAdPause, which receives an AdEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.AdEvent;
import app.player.event.EventMarker;

public interface AdPauseListener extends EventMarker {
    void onAdPause(AdEvent event);
}
