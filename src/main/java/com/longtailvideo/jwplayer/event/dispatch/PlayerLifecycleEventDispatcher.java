/*
 * Delivers player lifecycle events on the handler's thread: READY with a DurationEvent,
 * SETUP_ERROR with a WarningEvent and SETUP with a SetupEvent. Each payload is cast once and
 * passed to every listener of the matching interface.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.DurationEvent;
import app.player.event.EventMarker;
import app.player.event.PlayerEvent;
import app.player.event.WarningEvent;
import app.player.event.listener.PlayerReadyListener;
import app.player.event.listener.SetupErrorListener;

import app.player.internal.core.events.SetupEvent;
import app.player.internal.core.events.SetupListener;

import com.longtailvideo.jwplayer.bridge.webinterface.events.LifecycleEvents;

import java.util.Set;

public final class PlayerLifecycleEventDispatcher extends BaseEventDispatcher<LifecycleEvents> {

    public PlayerLifecycleEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(LifecycleEvents js_event, Set<EventMarker> listeners, PlayerEvent eventData) {
        DurationEvent durationEvent;
        WarningEvent warningEvent;
        SetupEvent data;
        switch (js_event) {
            case READY:
                // READY's payload is a DurationEvent, and a payload of a different class throws
                // here before any listener is called.
                durationEvent = (DurationEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((PlayerReadyListener) listener).onReady(durationEvent);
                }
                break;
            case SETUP_ERROR:
                // Setup errors carry a WarningEvent to SetupErrorListener.onSetupError.
                warningEvent = (WarningEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((SetupErrorListener) listener).onSetupError(warningEvent);
                }
                break;
            case SETUP:
                // SETUP uses SetupEvent and SetupListener from the internal core events package,
                // not the listener package the other two cases use.
                data = (SetupEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((SetupListener) listener).onSetup(data);
                }
                break;
            // Values without a case are dropped.
            default:
                break;
        }
    }
}
