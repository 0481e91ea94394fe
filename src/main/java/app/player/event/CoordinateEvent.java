/*
 * Carries an x and a y offset as doubles. Only offsetY has a getter, so offsetX is read through
 * its public field.
 */
package app.player.event;

public class CoordinateEvent extends PlayerEvent {

    public final double offsetX;
    public final double offsetY;

    public CoordinateEvent(app.player.sdk.core.PlayerContext context, double offsetX, double offsetY) {

        super(context);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public double getOffsetY() {
        return offsetY;
    }
}
