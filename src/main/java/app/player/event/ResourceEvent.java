/*
 * Pairs an AdSource with an AdFormat, matching MediaEvent field for field, including the single
 * getter for the AdFormat. The AdSource is read through its public field.
 */
package app.player.event;

public class ResourceEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdSource source;
    public final app.player.sdk.core.model.ads.AdFormat resource;

    public ResourceEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdSource source, app.player.sdk.core.model.ads.AdFormat resource) {
        super(context);

        this.source = source;
        this.resource = resource;
    }

    public app.player.sdk.core.model.ads.AdFormat getResource() {
        return resource;
    }
}
