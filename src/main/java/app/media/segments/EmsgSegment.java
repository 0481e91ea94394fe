/*
 * Wraps a list of ExoPlayer emsg event messages as a Segment whose start is always reported as -1
 * rather than a real position.
 */
package app.media.segments;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

public class EmsgSegment implements app.media.segments.Segment {

    public final List<EventMessage> messages;

    public EmsgSegment(List<EventMessage> messages) {
        this.messages = messages;
    }

    @Override
    public double getStart() {
        return -1;
    }
}
