package app.player.event;

/**
 * Pairs a media item with one LoadState value; neither is checked for null.
 */
public class LoadStateEvent extends PlayerEvent {

    public final app.player.sdk.core.MediaItem2 source;
    public final LoadState state;

    public LoadStateEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.MediaItem2 source, LoadState state) {

        super(context);
        this.source = source;
        this.state = state;
    }
}
