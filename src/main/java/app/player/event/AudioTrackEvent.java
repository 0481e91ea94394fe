/*
 * Reports a single audio track index, fixed at construction and readable through the field or
 * getIndex, for AudioTrackListener.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class AudioTrackEvent extends PlayerEvent {

    public final int index;

    public AudioTrackEvent(PlayerContext playerContext, int index) {
        super(playerContext);
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
