/*
 * Event carrying one mutable boolean, read through isActive.
 */
package app.base.event;

public class FlagEvent {

    public boolean active;

    public FlagEvent(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
