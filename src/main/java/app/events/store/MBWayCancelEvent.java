package app.events.store;

/**
 * Posted by the MBWay wait dialog's cancel button; the screen waiting on the payment stops polling.
 */
public class MBWayCancelEvent {
}
