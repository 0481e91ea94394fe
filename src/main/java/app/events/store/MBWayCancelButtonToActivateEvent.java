package app.events.store;

/**
 * Posted on each MBWay status reply while a payment is awaited; the wait dialog then shows its
 * cancel button.
 */
public class MBWayCancelButtonToActivateEvent {
}
