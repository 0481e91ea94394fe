/*
 * Carries one duration value as a double, exposed only as a public field.
 */
package app.player.event;

public class DurationEvent extends PlayerEvent {

    public final double time;

    public DurationEvent(app.player.sdk.core.PlayerContext context, double time) {

        super(context);
        this.time = time;
    }
}
