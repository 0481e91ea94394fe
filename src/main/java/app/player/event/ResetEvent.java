/*
 * Holds nothing except the PlayerContext passed up to PlayerEvent.
 */
package app.player.event;

public class ResetEvent extends PlayerEvent {

    public ResetEvent(app.player.sdk.core.PlayerContext context) {

        super(context);
    }
}
