/*
 * Holds one int whose public field can change after construction.
 */
package app.model.state;

public class IntValue {

    public int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
