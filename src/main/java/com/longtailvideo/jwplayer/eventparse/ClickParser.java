/*
 * Turns click-category events into player events: CLICK carries the "method" string, empty when
 * absent, into a TextEvent, while OPEN and CLOSE read no payload and become ReadyEvent2 and
 * IdleEvent. Any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.internal.events.types.ClickEvents;

import app.player.event.IdleEvent;
import app.player.event.PlayerEvent;
import app.player.event.ReadyEvent2;
import app.player.event.TextEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClickParser extends EventParser {

    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {
        // The cast means only ClickEvents constants may be routed here; an enum of another type
        // throws ClassCastException before any branch runs.
        switch ((ClickEvents) type) {
            case CLICK:
                String sourceString = eventData.optString("method", "");
                return new TextEvent(getSink(), sourceString);
            case OPEN:
                return new ReadyEvent2(getSink());
            case CLOSE:
                return new IdleEvent(getSink());
            default:
                return null;
        }
    }
}
