/*
 * Builds a ControlsRegistry from the container view and the model's menus, then applies visibility
 * for every MenuType through ControlsUpdater, making sure the pass runs on the handler's thread
 * when called from elsewhere.
 */
package app.ui.controls;

import android.os.Handler;
import android.os.Looper;

import com.jwplayer.ui.views.ControlsContainerView;

import app.player.MenuType;

import app.player.util.DefaultImageLoader;
import app.state.LifecycleHolder;

/**
 * Controls the display of ControlPlugins using the Container Service
 */
public final class ControlsPresenter {
    public PlayerControlsManager model;
    public Handler handler;
    public ControlsRegistry controller;

    public ControlsPresenter(ControlsContainerView playerControlsContainer, Handler handler, PlayerControlsManager model, LifecycleHolder lifecycle) {
        this.model = model;
        this.handler = handler;

        this.controller = new ControlsRegistry(playerControlsContainer, model.menus,new DefaultImageLoader(), lifecycle);
    }

    private void refreshAll(ControlsUpdater updater) {
        for (MenuType menu : MenuType.values()) {
            ControlsUpdater.applyVisibility(controller, menu);
        }
    }

    /**
     * On the main looper the pass runs at once; from any other thread it is posted to handler, so
     * views are touched on whichever looper that handler runs.
     */
    public final void refresh() {
        ControlsUpdater updater = new ControlsUpdater();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (MenuType menu : MenuType.values()) {
                ControlsUpdater.applyVisibility(controller, menu);
            }
        } else {
            handler.post(() -> refreshAll(updater));
        }
    }
}
