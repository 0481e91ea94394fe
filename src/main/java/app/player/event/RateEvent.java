/*
 * Carries a single rate value as a double, through a field and through getRate.
 */
package app.player.event;

public class RateEvent extends PlayerEvent {

    public final double rate;

    public RateEvent(app.player.sdk.core.PlayerContext context, double rate) {

        super(context);
        this.rate = rate;
    }

    public double getRate() {
        return rate;
    }
}
