/*
 * Reports a buffered range as start and end doubles together with an integer index, all set once
 * in the constructor. The getters mirror the fields, and BufferChangeListener.onBufferChange
 * receives this type.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class BufferChangeEvent extends PlayerEvent {
    public final int index;
    public final double bufferedStart;
    public final double bufferedEnd;

    public BufferChangeEvent(PlayerContext playerContext, int index, double bufferedStart, double bufferedEnd) {
        super(playerContext);
        this.index = index;
        this.bufferedStart = bufferedStart;
        this.bufferedEnd = bufferedEnd;
    }

    public int getIndex() {
        return this.index;
    }

    public double getBufferedEnd() {
        return this.bufferedEnd;
    }

    public double getBufferedStart() {
        return this.bufferedStart;
    }
}
