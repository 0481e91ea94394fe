/*
 * Event carrying one mutable visibility boolean, read through isVisible.
 */
package app.base.event;

public class VisibilityEvent {

    public boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
