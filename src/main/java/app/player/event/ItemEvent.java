/*
 * Carries one MediaItem2 as its payload; IdleListener.onIdle is declared to receive this type.
 */
package app.player.event;

import app.media.player.core.MediaItem2;
import app.player.sdk.core.PlayerContext;

public class ItemEvent extends PlayerEvent {

    public final MediaItem2 item;

    public ItemEvent(PlayerContext playerContext, MediaItem2 item) {
        super(playerContext);
        this.item = item;
    }
}
