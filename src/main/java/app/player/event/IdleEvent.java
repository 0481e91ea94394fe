/*
 * Event with no payload beyond the player context, consumed by IdleStateListener.onIdleState.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class IdleEvent extends PlayerEvent {
    public IdleEvent(PlayerContext playerContext) {
        super(playerContext);
    }
}
