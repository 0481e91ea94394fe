/*
 * Declares the single callback onAdSkipped, which receives an AdMessageEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.AdMessageEvent;
import app.player.event.EventMarker;

public interface AdSkippedListener extends EventMarker {
    void onAdSkipped(AdMessageEvent event);
}
