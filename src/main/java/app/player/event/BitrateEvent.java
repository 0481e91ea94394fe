/*
 * Carries a single bandwidth reading as a double, readable through the field or through
 * getBandwidth.
 */
package app.player.event;

public class BitrateEvent extends PlayerEvent {

    public final double bandwidth;

    public BitrateEvent(app.player.sdk.core.PlayerContext context, double bandwidth) {

        super(context);
        this.bandwidth = bandwidth;
    }

    public double getBandwidth() {
        return bandwidth;
    }
}
