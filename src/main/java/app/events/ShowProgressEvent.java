package app.events;

/**
 * Asks the activity to show its progress dialog; both values are string resource ids.
 */
public class ShowProgressEvent {

    private final int titleRes;
    private final int messageRes;

    public ShowProgressEvent(int titleRes, int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public int getMessageRes() {
        return messageRes;
    }
}
