/*
 * Carries one string for TextListener.onText; it is stored unchecked, so a null passes through.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class TextEvent extends PlayerEvent {
    public final String text;

    public TextEvent(PlayerContext playerContext, String text) {
        super(playerContext);
        this.text = text;
    }
}
