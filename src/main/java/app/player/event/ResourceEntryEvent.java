/*
 * Name/value string pair tied to an AdFormat. It holds the same fields as AdMessageEvent, but its
 * getter returns the AdFormat instead of the name.
 */
package app.player.event;

public class ResourceEntryEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdFormat resource;
    public final String name;
    public final String value;

    public ResourceEntryEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdFormat resource, String name, String value) {

        super(context);
        this.resource = resource;
        this.name = name;
        this.value = value;
    }

    public app.player.sdk.core.model.ads.AdFormat getResource() {
        return resource;
    }
}
