/*
 * Immutable event holding one String named messageRes, unlike ShowProgressEvent whose message is
 * resolved as a resource id.
 */
package app.base.event;

public class ProgressMessageEvent {

    public final String messageRes;

    public ProgressMessageEvent(String messageRes) {
        this.messageRes = messageRes;
    }

    public String getMessageRes() {
        return messageRes;
    }
}
