/*
 * Declares the single callback onFullscreen, which receives a FlagEvent2; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.FlagEvent2;

public interface FullscreenListener extends EventMarker {
    void onFullscreen(FlagEvent2 event);
}
