/*
 * Maps OpenCloseEvents without reading any payload: OPEN yields a ResetEvent and CLOSE a
 * StartEvent, both tied to the parser's sink. Any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.internal.events.types.OpenCloseEvents;

import app.player.event.PlayerEvent;
import app.player.event.ResetEvent;
import app.player.event.StartEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenCloseParser extends EventParser {
    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        // eventData is never read in any branch, so an empty JSON object is enough.
        switch ((OpenCloseEvents)type) {
            case OPEN:
                return new ResetEvent(getSink());
            case CLOSE:
                return new StartEvent(getSink());
            default:
                return null;
        }
    }
}
