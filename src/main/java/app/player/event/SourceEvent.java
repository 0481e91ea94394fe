/*
 * Holds an AdSource and an AdFormat, as MediaEvent and ResourceEvent do, but offers no getters,
 * only the public final fields.
 */
package app.player.event;

public class SourceEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdSource source;
    public final app.player.sdk.core.model.ads.AdFormat resource;

    public SourceEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdSource source, app.player.sdk.core.model.ads.AdFormat resource) {
        super(context);
        this.source = source;
        this.resource = resource;
    }
}
