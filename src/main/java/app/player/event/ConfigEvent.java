/*
 * Pairs a MediaItem2 track with a PlayerConfig; both are public final fields with no getters.
 */
package app.player.event;

public class ConfigEvent extends PlayerEvent {

    public final app.player.sdk.core.MediaItem2 track;
    public final app.player.sdk.core.PlayerConfig config;

    public ConfigEvent(app.player.sdk.core.PlayerContext context, app.player.sdk.core.MediaItem2 track, app.player.sdk.core.PlayerConfig config) {

        super(context);
        this.track = track;
        this.config = config;
    }
}
