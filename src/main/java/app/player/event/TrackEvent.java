/*
 * Pairs a MediaItem2 track with a TrackInfo; both are public final fields without getters.
 */
package app.player.event;

public class TrackEvent extends PlayerEvent {

    public final app.player.sdk.core.MediaItem2 track;
    public final app.player.sdk.core.TrackInfo trackInfo;

    public TrackEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.MediaItem2 track, app.player.sdk.core.TrackInfo trackInfo) {

        super(context);
        this.track = track;
        this.trackInfo = trackInfo;
    }
}
