/*
 * Data-free event that FeedFragment2 posts when a stream-URL request succeeds or fails.
 */
package app.events;

public class ScrollEvent {
}
