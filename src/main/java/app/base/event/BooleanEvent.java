/*
 * Immutable event carrying one boolean, read through getEnabled.
 */
package app.base.event;

public class BooleanEvent {

    public final boolean enabled;

    public BooleanEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
