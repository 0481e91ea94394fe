/*
 * Reports one integer volume, fixed at construction and returned by getVolume, for
 * VolumeListener.onVolume.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class VolumeEvent extends PlayerEvent {

    public final int volume;

    public VolumeEvent(PlayerContext playerContext, int volume) {
        super(playerContext);
        this.volume = volume;
    }

    public int getVolume() {
        return this.volume;
    }
}
