/*
 * Common type for segments, exposing only a start position as a double.
 */
package app.media.segments;

public interface Segment {
    double getStart();
}
