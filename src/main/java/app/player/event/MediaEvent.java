package app.player.event;

/**
 * Carries an ad source and format; only the format has a getter, so source is read from the public
 * field.
 */
public class MediaEvent extends PlayerEvent {

    public final app.player.sdk.core.model.ads.AdSource source;
    public final app.player.sdk.core.model.ads.AdFormat resource;

    public MediaEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.model.ads.AdSource source, app.player.sdk.core.model.ads.AdFormat resource) {

        super(context);
        this.source = source;
        this.resource = resource;
    }

    public app.player.sdk.core.model.ads.AdFormat getResource() {
        return resource;
    }
}
