/*
 * Adds a PlayerStateTracker whose state LiveData it exposes. onRelease clears the tracker, so
 * getLiveData must be called before release or it throws.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;

import com.longtailvideo.jwplayer.event.dispatch.f_2;

import app.player.api.model.PlayerState;
import app.ui.controls.PlayerStateTracker;
import app.ui.controls.AutoHideListener;

public abstract class DataViewModel extends CallbackViewModel {

    public PlayerStateTracker source;

    public DataViewModel(
            f_2 controlsEventDispatcher,
            AutoHideListener controlsNavigator,
            PlayerStateTracker tracker
    ) {
        super(controlsEventDispatcher, controlsNavigator);
        source = tracker;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        source = null;
    }


    public LiveData<PlayerState> getLiveData() {
        return source.state;
    }
}
