/*
 * Carries a list of MetadataSegment objects.
 */
package app.player.event;

import java.util.List;

public class MetadataListEvent extends PlayerEvent {

    /**
     * The field is not final, so the list reference can be swapped after construction.
     */
    public List<app.player.sdk.core.model.metadata.MetadataSegment> segments;

    public MetadataListEvent(app.player.sdk.core.PlayerContext context, List<app.player.sdk.core.model.metadata.MetadataSegment> segments) {

        super(context);
        this.segments = segments;
    }
}
