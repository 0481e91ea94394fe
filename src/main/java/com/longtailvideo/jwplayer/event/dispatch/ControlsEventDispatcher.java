/*
 * Routes control-related event types to listeners on the handler's thread. Each case casts the
 * payload to its own class and the listener to its own interface.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.PlayerEvent;
import app.player.event.ReplayEvent;
import app.player.event.ToggleEvent;
import app.player.event.VisibilityEvent;
import app.player.event.listener.ControlBarListener;
import app.player.event.listener.ControlListener;
import app.player.event.listener.PlaybackCompleteListener;

import com.longtailvideo.jwplayer.bridge.webinterface.events.ControlsEvents;

import java.util.Set;

public final class ControlsEventDispatcher extends BaseEventDispatcher<ControlsEvents> {

    public ControlsEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(ControlsEvents js_event, Set<EventMarker> listeners, PlayerEvent eventData) {
        ReplayEvent event;
        VisibilityEvent visibleEvent;
        ToggleEvent toggleEvent;
        switch (js_event) {
            case CONTROLS:
                // CONTROLS pairs a VisibilityEvent with ControlListener.onControl.
                visibleEvent = (VisibilityEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((ControlListener) listener).onControl(visibleEvent);
                }
                break;
            case CONTROLBAR_VISIBILITY:
                // The ToggleEvent is shared by reference with every ControlBarListener called
                // here.
                toggleEvent = (ToggleEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((ControlBarListener) listener).onControlBarVisibilityChanged(toggleEvent);
                }
                break;
            case DISPLAY_CLICK:
                // DISPLAY_CLICK is delivered as a ReplayEvent to
                // PlaybackCompleteListener.onPlaybackComplete. Listeners registered for this type
                // must implement that interface, and senders must supply a ReplayEvent.
                event = (ReplayEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((PlaybackCompleteListener) listener).onPlaybackComplete(event);
                }
                break;
            // Other values notify nobody.
            default:
                break;
        }
    }
}
