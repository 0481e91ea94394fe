/*
 * Wraps a list of ExoPlayer ID3 frames as a Segment; getStart always returns -1 instead of a real
 * position.
 */
package app.media.segments;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.List;

public class Id3Segment implements app.media.segments.Segment {

    public final List<Id3Frame> frames;

    public Id3Segment(List<Id3Frame> frames) {
        this.frames = frames;
    }

    @Override
    public double getStart() {
        return -1;
    }
}
