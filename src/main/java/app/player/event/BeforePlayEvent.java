/*
 * Event with no payload beyond the player context, delivered to BeforePlayListener.onBeforePlay.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class BeforePlayEvent extends PlayerEvent {
    public BeforePlayEvent(PlayerContext playerContext) {
        super(playerContext);
    }
}
