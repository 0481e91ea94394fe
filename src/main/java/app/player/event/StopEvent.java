/*
 * Adds no data to PlayerEvent; only the PlayerContext is stored.
 */
package app.player.event;

public class StopEvent extends PlayerEvent {

    public StopEvent(app.player.sdk.core.PlayerContext context) {
        super(context);
    }
}
