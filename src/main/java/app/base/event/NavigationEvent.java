/*
 * Marker event with no data; only its type is meaningful to subscribers.
 */
package app.base.event;

public class NavigationEvent {
}
