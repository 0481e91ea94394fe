/*
 * Wraps a list of ExoPlayer emsg EventMessage objects.
 */
package app.player.event;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

public class EmsgEvent extends PlayerEvent {

    /**
     * The field is not final, so the list reference can be replaced after construction.
     */
    public List<EventMessage> messages;

    public EmsgEvent(app.player.sdk.core.PlayerContext context, List<EventMessage> messages) {
        super(context);

        this.messages = messages;
    }
}
