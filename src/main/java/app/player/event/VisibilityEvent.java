/*
 * Carries a single enabled flag, the same shape as FlagEvent, readable through the field or
 * through getEnabled.
 */
package app.player.event;

public class VisibilityEvent extends PlayerEvent {

    public final boolean enabled;

    public VisibilityEvent(app.player.sdk.core.PlayerContext context, boolean enabled) {

        super(context);
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
