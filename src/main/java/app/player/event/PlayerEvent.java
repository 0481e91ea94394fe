/*
 * Base class for the events here. It holds the PlayerContext that subclasses pass through super,
 * and getPlayer returns it.
 */
package app.player.event;

public class PlayerEvent {

    private final app.player.sdk.core.PlayerContext player;

    public PlayerEvent(app.player.sdk.core.PlayerContext player) {
        this.player = player;
    }

    public app.player.sdk.core.PlayerContext getPlayer() {
        return player;
    }
}
