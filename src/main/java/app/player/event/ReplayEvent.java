/*
 * Has no fields of its own; only the PlayerContext from PlayerEvent.
 */
package app.player.event;

public class ReplayEvent extends PlayerEvent {

    public ReplayEvent(app.player.sdk.core.PlayerContext context) {
        super(context);
    }
}
