/*
 * Carries one duration value, fixed at construction, for DurationListener.onDuration; it is read
 * through the field alone.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class DurationEvent2 extends PlayerEvent {

    public final double duration;

    public DurationEvent2(PlayerContext playerContext, double duration) {
        super(playerContext);
        this.duration = duration;
    }
}
