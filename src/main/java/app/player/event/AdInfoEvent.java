/*
 * Pairs an AdSource and an AdFormat with a name/value string pair. Both strings are stored as
 * given, with no parsing, and every value is read through a public final field.
 */
package app.player.event;

public class AdInfoEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdSource source;
    public final app.player.sdk.core.model.ads.AdFormat resource;
    public final String name;
    public final String value;

    public AdInfoEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdSource source, app.player.sdk.core.model.ads.AdFormat resource, String name, String value) {

        super(context);
        this.source = source;
        this.resource = resource;
        this.name = name;
        this.value = value;
    }
}
