/*
 * Declares the single callback onIdle, which receives an ItemEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ItemEvent;

public interface IdleListener extends EventMarker {
    void onIdle(ItemEvent event);
}
