/*
 * Holds one string, fixed in the constructor and readable through the public field or getValue.
 */
package app.events.store;

public class RefreshToken {

    public final String value;

    public RefreshToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
