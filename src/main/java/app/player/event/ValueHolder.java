/*
 * Wraps one string in a final field; it is not a PlayerEvent subclass.
 */
package app.player.event;

public class ValueHolder {

    public final String value;

    public ValueHolder(String value) {
        this.value = value;
    }
}
