/*
 * Keeps a list of options and the selected one as LiveValues, reports its MenuType as the controls
 * state, and closes the menu through goBack when an item is chosen.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.f_2;

import app.player.api.model.MenuType;
import app.ui.controls.AutoHideListener;
import app.ui.controls.ControlsStateSource;
import data.live.LiveValue;

import java.util.ArrayList;
import java.util.List;

/**
 * View model holding a list of options and the selected one
 *
 * @param <T> the type of options in the list
 */
public abstract class ListViewModel<T> extends CallbackViewModel implements ControlsStateSource {
    public MenuType submenuType;
    public LiveValue<List<T>> levels = new LiveValue();
    public LiveValue<T> selectedLevel = new LiveValue();
    public LiveValue<Boolean> hasMultipleLevels = new LiveValue();


    public ListViewModel(f_2 controlsEventDispatcher, MenuType type, AutoHideListener callbacks) {
        super(controlsEventDispatcher, callbacks);
        submenuType = type;
    }

    @Override
    public void onSetup(PlayerConfig config) {
        super.onSetup(config);

        // Each setup starts from a fresh empty list, so getLevels holds a non-null value after
        // setup.
        levels.set(new ArrayList<>());
    }


    /**
     * The base action only closes the menu; subclasses apply the choice.
     */
    public void onItemSelected(T item) {
        goBack();
    }

    @Override
    public final MenuType getState() {
        return submenuType;
    }

    public LiveData<T> getSelectedLevel() {
        return selectedLevel;
    }

    public LiveData<List<T>> getLevels() {
        return levels;
    }
}
