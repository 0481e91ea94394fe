/*
 * Declares the single callback onAdSkip, which receives an AdInfoEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.AdInfoEvent;
import app.player.event.EventMarker;

public interface AdSkipListener extends EventMarker {
    void onAdSkip(AdInfoEvent event);
}
