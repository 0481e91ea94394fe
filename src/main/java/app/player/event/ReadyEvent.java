/*
 * Carries no data beyond the PlayerContext held by PlayerEvent.
 */
package app.player.event;

public class ReadyEvent extends PlayerEvent {

    public ReadyEvent(app.player.sdk.core.PlayerContext context) {
        super(context);
    }
}
