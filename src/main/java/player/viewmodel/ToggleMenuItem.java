/*
 * Base for menu items that show and hide on signals from an AutoHideController. onSetup adds the
 * item to the controller's visibilityListeners and onTeardown removes it. show and hide both go
 * through setVisible, which resolves every request to hidden while the item is locked.
 */
package player.viewmodel;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.ControlsEventDispatcher;

import app.ui.controls.AutoHideController;
import app.ui.controls.PlayerStateTracker;
import app.ui.controls.AutoHideController.VisibilityListener;
import app.ui.controls.AutoHideListener;
import app.ui.controls.VisibilityObserver;

public abstract class ToggleMenuItem extends DataViewModel implements VisibilityListener, VisibilityObserver {

    public AutoHideController menuRegistry;
    public boolean locked = false;

    public ToggleMenuItem(final ControlsEventDispatcher controlsEvents, final AutoHideListener autoHideListener, final PlayerStateTracker playerStateTracker, final AutoHideController menuRegistry) {
        super(controlsEvents, autoHideListener, playerStateTracker);
        this.menuRegistry = menuRegistry;
    }

    @Override
    public void setLocked(final boolean locked) {
        // Changing the lock does not alter the current visibility; it only affects later
        // setVisible calls.
        this.locked = locked;
    }

    @Override
    public void onSetup(final PlayerConfig config) {
        super.onSetup(config);
        menuRegistry.visibilityListeners.add(this);
    }

    @Override
    public void onTeardown() {
        super.onTeardown();
        menuRegistry.visibilityListeners.remove(this);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // After release, onSetup and onTeardown must not be called, because they dereference
        // menuRegistry.
        menuRegistry = null;
    }

    @Override
    public void setVisible(final Boolean isVisible) {
        // For example, show() on a locked item passes false, while on an unlocked item it passes
        // true.
        super.setVisible(isVisible && !locked);
    }

    // Event handlers ---------------------------------------------------------------------------->

    @Override
    public final void hide() {
        setVisible(Boolean.FALSE);
    }

    @Override
    public final void show() {
        setVisible(Boolean.TRUE);
    }
}
