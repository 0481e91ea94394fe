package app.events.store;

/**
 * Asks for an MBWay payment of the product named by actionEvent. phoneNumber is null until
 * MBWayFragment has collected it.
 */
public class MBWayEvent {

    private final String actionEvent;
    private final String phoneNumber;

    public MBWayEvent(String actionEvent, String phoneNumber) {
        this.actionEvent = actionEvent;
        this.phoneNumber = phoneNumber;
    }

    public String getActionEvent() {
        return actionEvent;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
