/*
 * Carries a start and an end as doubles, both fixed at construction, with matching getters;
 * TimeListener.onTime receives this type. No ordering between the two is checked.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class RangeEvent extends PlayerEvent {
    public final double start;
    public final double end;

    public RangeEvent(PlayerContext playerContext, double start, double end) {
        super(playerContext);
        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return this.end;
    }

    public double getStart() {
        return this.start;
    }
}
