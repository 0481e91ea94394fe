/*
 * Carries nothing beyond the PlayerContext stored by PlayerEvent.
 */
package app.player.event;

public class StartEvent extends PlayerEvent {

    public StartEvent(app.player.sdk.core.PlayerContext context) {
        super(context);
    }
}
