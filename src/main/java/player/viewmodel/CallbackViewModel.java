/*
 * Adds an AutoHideListener to the controls menu base: goBack shows and goForward hides through it.
 * onRelease drops the listener, after which either call throws a NullPointerException.
 */
package player.viewmodel;

import com.longtailvideo.jwplayer.event.dispatch.f_2;

import app.ui.controls.AutoHideListener;

/**
 * View model base holding an {@link AutoHideListener}
 */
public abstract class CallbackViewModel extends ControlsVisibilityMenu {
    public AutoHideListener navigator;

    public CallbackViewModel(f_2 coordinator, AutoHideListener controlsNavigator) {
        super(coordinator);
        navigator = controlsNavigator;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        navigator = null;
    }

    public final void goBack() {
        navigator.show();
    }

    public final void goForward() {
        navigator.hide();
    }
}
