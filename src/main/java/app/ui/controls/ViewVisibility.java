/*
 * Lets a view be hidden, shown with the registry it is shown from, and asked whether it is
 * currently shown.
 */
package app.ui.controls;

public interface ViewVisibility {
    void hide();

    void show(ControlsRegistry controlsPolicy);

    boolean isShown();
}
