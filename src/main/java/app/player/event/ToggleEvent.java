/*
 * Carries a single visible flag, readable through the public field or through getVisible.
 */
package app.player.event;

public class ToggleEvent extends PlayerEvent {

    public final boolean visible;

    public ToggleEvent(app.player.sdk.core.PlayerContext context, boolean visible) {

        super(context);
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
