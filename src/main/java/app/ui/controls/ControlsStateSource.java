/*
 * Exposes an observable visibility flag together with the MenuType it belongs to.
 */
package app.ui.controls;

import androidx.lifecycle.LiveData;

import app.player.MenuType;

public interface ControlsStateSource {
    LiveData<Boolean> getVisible();
    MenuType getState();
}
