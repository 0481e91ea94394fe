/*
 * Carries autostart and mute flags plus a label.
 */
package app.player.event;

public class FlagsEvent extends PlayerEvent {

    public final boolean autostart;
    public final boolean mute;
    public final String label;

    /**
     * The parameters come in the order mute, then autostart, which is the reverse of the field
     * order. Swapped arguments still compile but flip both flags.
     */
    public FlagsEvent(app.player.sdk.core.PlayerContext context, boolean mute, boolean autostart, String label) {

        super(context);
        this.autostart = autostart;
        this.mute = mute;
        this.label = label;
    }

    public boolean getAutostart() {
        return autostart;
    }
}
