/*
 * Routes BUFFER_CHANGE events on the handler's thread to every registered BufferChangeListener,
 * with the payload cast to BufferChangeEvent.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.BufferChangeEvent;
import app.player.event.EventMarker;
import app.player.event.PlayerEvent;
import app.player.event.listener.BufferChangeListener;

import com.longtailvideo.jwplayer.bridge.webinterface.events.BufferEvents;

import java.util.Set;

public final class BufferEventDispatcher extends BaseEventDispatcher<BufferEvents> {

    public BufferEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(BufferEvents js_event, Set<EventMarker> listeners, PlayerEvent eventData) {
        BufferChangeEvent bufferChangeEvent;
        switch (js_event) {
            case BUFFER_CHANGE:
                // A payload of any other class throws ClassCastException here, before any listener
                // is called.
                bufferChangeEvent = (BufferChangeEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((BufferChangeListener) listener).onBufferChange(bufferChangeEvent);
                }
                break;
            // Other BufferEvents values, if there are any, are dropped even when listeners are
            // registered for them.
            default:
                break;
        }
    }
}
