/*
 * Declares the single callback onIdleState, which receives an IdleEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.IdleEvent;

public interface IdleStateListener extends EventMarker {
    void onIdleState(IdleEvent event);
}
