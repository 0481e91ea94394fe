/*
 * Carries a single boolean, readable through the enabled field or through getEnabled.
 */
package app.player.event;

public class FlagEvent extends PlayerEvent {

    public final boolean enabled;

    public FlagEvent(app.player.sdk.core.PlayerContext context, boolean enabled) {

        super(context);
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
