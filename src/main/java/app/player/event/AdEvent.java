/*
 * Ad notification with an id, a starting and an ending MediaItem2, a message and an AdTrigger. All
 * fields are public final and set once in the constructor.
 */
package app.player.event;

public class AdEvent extends PlayerEvent {

    public final String id;
    public final app.player.sdk.core.MediaItem2 startSource;
    public final app.player.sdk.core.MediaItem2 endSource;
    public final String message;
    /**
     * The type is AdTrigger rather than PlayTrigger, so AUTOSTART cannot appear here.
     */
    public final AdTrigger trigger;

    public AdEvent(app.player.sdk.core.PlayerContext context, String id, app.player.sdk.core.MediaItem2 startSource, app.player.sdk.core.MediaItem2 endSource, String message, AdTrigger trigger) {

        super(context);
        this.id = id;
        this.startSource = startSource;
        this.endSource = endSource;
        this.message = message;
        this.trigger = trigger;
    }
}
