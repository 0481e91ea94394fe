/*
 * Wraps one boolean flag set at construction and read through getEnabled.
 */
package app.holders;

public class FlagHolder {

    public boolean enabled = false;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }
}
