/*
 * Delivers CAST events on the handler's thread, casting the payload to FlagsEvent once and passing
 * it to each registered CastListener in the order they were added.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.FlagsEvent;
import app.player.event.PlayerEvent;
import app.player.event.listener.CastListener;

import com.longtailvideo.jwplayer.bridge.webinterface.events.CastEvents;

import java.util.Set;

public final class CastEventDispatcher extends BaseEventDispatcher<CastEvents> {

    public CastEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(CastEvents js_event, Set<EventMarker> listeners, PlayerEvent eventData) {
        FlagsEvent flagsEvent;
        switch (js_event) {
            case CAST:
                // A payload of any other class throws here, before the first listener is called.
                flagsEvent = (FlagsEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((CastListener) listener).onCast(flagsEvent);
                }
                break;
            // Any other CastEvents value, if one exists, is ignored.
            default:
                break;
        }
    }
}
