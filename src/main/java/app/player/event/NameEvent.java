/*
 * Carries a single name string as a public final field.
 */
package app.player.event;

public class NameEvent extends PlayerEvent {

    public final String name;

    public NameEvent(app.player.sdk.core.PlayerContext context, String name) {

        super(context);
        this.name = name;
    }
}
