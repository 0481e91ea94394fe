/*
 * Event with no payload beyond the player context, delivered to ReadyEventListener.onReadyEvent.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class ReadyEvent2 extends PlayerEvent {
    public ReadyEvent2(PlayerContext playerContext) {
        super(playerContext);
    }
}
