/*
 * Empty event type; a subscriber can match it only by class, since it carries no data.
 */
package app.events;

public class ContentEvent {
}
