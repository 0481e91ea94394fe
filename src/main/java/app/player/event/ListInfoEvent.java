package app.player.event;

import java.util.List;

public class ListInfoEvent extends PlayerEvent {

    public final String id;
    /**
     * The caller's list is kept by reference, so later edits to it show here.
     */
    public final List<app.player.sdk.core.model.ads.MediaSource> sources;

    public ListInfoEvent(app.player.sdk.core.PlayerContext context, String id, List<app.player.sdk.core.model.ads.MediaSource> sources) {

        super(context);
        this.id = id;
        this.sources = sources;
    }
}
