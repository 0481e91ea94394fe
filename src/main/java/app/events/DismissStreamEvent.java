package app.events;

/**
 * Posted by the "dismissStream" dialog action; the player screen closes on it.
 */
public class DismissStreamEvent {
}
