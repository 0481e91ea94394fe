/*
 * Receives a single visible-or-hidden flag; VisibilityUtils sets it across whole lists at once.
 */
package app.ui.controls;

public interface VisibilityObserver {
    void setVisible(boolean visible);
}
