/*
 * Holds a timeout task for the player controls. When hideRunnable runs on the main-thread handler,
 * it shows the controls through the AutoHideController, lifts their forced visibility and sets
 * timeoutExpired to true. onTeardown cancels any pending run, and onRelease drops the handler and
 * controller.
 */
package player.viewmodel;

import android.os.Handler;
import android.os.Looper;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.f_2;

import app.player2.PlayerControls;
import app.ui.controls.AutoHideController;
import data.live.LiveValue;

public final class TimeoutViewModel extends ControlsVisibilityMenu {
    public final PlayerControls playerHolder;
    public final int hideDelayMs = 1000;
    public Handler handler;
    public LiveValue<Boolean> timeoutExpired = new LiveValue();
    public AutoHideController playerController;
    public Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            TimeoutViewModel.getPlayerController(TimeoutViewModel.this).show();
            TimeoutViewModel.getPlayerController(TimeoutViewModel.this).setForcedVisible(false);
            TimeoutViewModel.getTimeoutExpired(TimeoutViewModel.this).set(true);
        }
    };

    public TimeoutViewModel(PlayerControls playerHolder, AutoHideController controller,
                     f_2 controlsEventDispatcher) {
        super(controlsEventDispatcher);
        this.playerHolder = playerHolder;
        this.playerController = controller;
        // Bound to the main looper, so the runnable touches the controller and the LiveValue on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static AutoHideController getPlayerController(TimeoutViewModel viewModel) {
        return viewModel.playerController;
    }

    public static LiveValue getTimeoutExpired(TimeoutViewModel viewModel) {
        return viewModel.timeoutExpired;
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        // The null check lets onTeardown run after onRelease without touching the handler.
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        handler = null;
        playerController = null;
    }
}
