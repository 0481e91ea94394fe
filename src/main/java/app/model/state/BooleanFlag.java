/*
 * Holds one boolean that can change after construction; the no-argument constructor leaves it
 * false, as Java defaults require.
 */
package app.model.state;

public class BooleanFlag {

    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public BooleanFlag() {
    }
}
