/*
 * Wraps one Segment as the content payload of a player event, passed to ContentListener.onContent.
 */
package app.player.event;

import app.media.segments.Segment;
import app.player.sdk.core.PlayerContext;

public class ContentEvent extends PlayerEvent {
    public final Segment content;

    public ContentEvent(PlayerContext playerContext, Segment content) {
        super(playerContext);
        this.content = content;
    }
}
