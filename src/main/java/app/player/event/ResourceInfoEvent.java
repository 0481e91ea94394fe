/*
 * Links an AdFormat with a name and a URL string. The URL is kept as text and is never parsed or
 * checked.
 */
package app.player.event;

public class ResourceInfoEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdFormat resource;
    public final String name;
    public final String url;

    public ResourceInfoEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdFormat resource, String name, String url) {

        super(context);

        this.resource = resource;
        this.name = name;
        this.url = url;
    }
}
