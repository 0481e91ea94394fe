/*
 * Name/value message tied to an AdFormat. It holds the same three fields as ResourceEntryEvent,
 * but here only the name has a getter.
 */
package app.player.event;

public class AdMessageEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdFormat source;
    public final String name;
    public final String value;

    public AdMessageEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdFormat source, String name, String value) {

        super(context);
        this.source = source;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
