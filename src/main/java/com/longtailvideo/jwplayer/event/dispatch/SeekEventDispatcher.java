/*
 * Handles InternalEvents on the handler's thread. SEEK_RANGE payloads are cast to SeekRangeEvent
 * and passed to each SeekRangeListener, while PLAYLIST_ITEM_TRANSITION reaches no listener.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.PlayerEvent;

import app.player.internal.core.events.InternalEvents;
import app.player.internal.core.events.SeekRangeEvent;
import app.player.internal.core.events.SeekRangeListener;

import java.util.Set;

public final class SeekEventDispatcher extends BaseEventDispatcher<InternalEvents> {

    public SeekEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(InternalEvents js_event, Set<EventMarker> listeners, PlayerEvent eventData) {
        SeekRangeEvent rangeEvent;
        // There is no default branch, so other InternalEvents values fall through the switch with
        // no effect.
        switch (js_event) {
            case SEEK_RANGE:
                // A payload of another class throws ClassCastException before any listener runs.
                rangeEvent = (SeekRangeEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((SeekRangeListener) listener).onSeekRange(rangeEvent);
                }
                break;
            case PLAYLIST_ITEM_TRANSITION:
                // Listeners are iterated but not notified for this event
                for (EventMarker listener : listeners) {
                }
                break;
        }
    }
}
