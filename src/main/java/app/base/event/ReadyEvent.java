/*
 * Immutable event carrying one readiness boolean, read through isReady.
 */
package app.base.event;

public class ReadyEvent {

    public final boolean ready;

    public ReadyEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
