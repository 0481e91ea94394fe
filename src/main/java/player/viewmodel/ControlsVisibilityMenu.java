/*
 * Base for menus that keep their visibility and the controls-enabled flag in LiveData, with the
 * flag following CONTROLS events from the dispatcher. onSetup attaches the listener and onTeardown
 * detaches it. onRelease detaches and drops the dispatcher, so it must be the last call.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.ControlsEvents;

import app.player.event.VisibilityEvent;
import app.player.event.listener.ControlListener;

/** Abstract class to abstract some common functionality for handling different types of menus. */
public abstract class ControlsVisibilityMenu implements ControlListener {

    public ControlsEventDispatcher eventBus;
    /**
     * True between onSetup and onTeardown; it lets a repeated onSetup detach first, so the
     * listener is never registered twice.
     */
    public boolean attached;
    public MutableLiveData<Boolean> controlsState;
    public MutableLiveData<Boolean> visibleState;

    /**
     * Create a new instance of the ControlsVisibilityMenu.
     */
    public ControlsVisibilityMenu(final ControlsEventDispatcher eventBus) {
        this.eventBus = eventBus;
        visibleState = new MutableLiveData<>(Boolean.FALSE);
        controlsState = new MutableLiveData<>(Boolean.FALSE);
    }

    public void onSetup(final PlayerConfig config) {
        if (attached) {
            onTeardown();
        }
        // Every setup starts with the menu hidden, whatever state a previous setup left.
        setVisible(Boolean.FALSE);
        eventBus.addListener(ControlsEvents.CONTROLS, this);
        // Controls count as enabled until a CONTROLS event says otherwise.
        postControlsState(Boolean.TRUE);
        attached = true;
    }

    /** Set the controls state. */
    public void postControlsState(final Boolean enabled) {
        controlsState.setValue(enabled);
    }

    public void onTeardown() {
        eventBus.removeListener(ControlsEvents.CONTROLS, this);
        attached = false;
    }

    public void onRelease() {
        onTeardown();
        eventBus = null;
    }

    public LiveData<Boolean> getVisibleState() {
        return visibleState;
    }

    /** Set the menu visibility. */
    public void setVisible(final Boolean visible) {
        // A missing value counts as hidden.
        final boolean previous = visibleState.getValue() != null && visibleState.getValue() != null && visibleState.getValue();
        final boolean next = visible != null && visible;
        // Writes only on a change or when the stored value is null. For example, stored null with
        // a request of false still stores false, but false followed by false writes nothing.
        if (previous != next || visibleState.getValue() == null) {
            visibleState.setValue(visible);
        }
    }

    // Event listener ---------------------------------------------------------------------------->

    /** Set the controls state. */
    @Override
    public void onControl(VisibilityEvent event) {
        postControlsState(event.getEnabled());
    }
}
