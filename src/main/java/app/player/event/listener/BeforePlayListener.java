/*
 * Declares the single callback onBeforePlay, which receives a BeforePlayEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.BeforePlayEvent;
import app.player.event.EventMarker;

public interface BeforePlayListener extends EventMarker {
    void onBeforePlay(BeforePlayEvent event);
}
