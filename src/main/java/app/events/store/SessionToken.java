/*
 * Holds one string, fixed in the constructor and readable through the public field or getValue.
 */
package app.events.store;

public class SessionToken {

    public final String value;

    public SessionToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
