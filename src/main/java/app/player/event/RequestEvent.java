/*
 * Event with no payload beyond the player context, delivered to RequestListener.onRequest.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class RequestEvent extends PlayerEvent {
    public RequestEvent(PlayerContext playerContext) {
        super(playerContext);
    }
}
