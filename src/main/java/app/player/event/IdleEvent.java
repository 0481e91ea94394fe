package app.player.event;

import app.media.player.core.PlayerContext;

/**
 * Carries no data beyond the player context given to PlayerEvent.
 */
public class IdleEvent extends PlayerEvent {
    public IdleEvent(PlayerContext playerContext) {
        super(playerContext);
    }
}
