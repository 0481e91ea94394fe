/*
 * Converts a buffer-change message into an event carrying the buffered percentage, position and
 * duration.
 */
package com.longtailvideo.jwplayer.eventparse;

import app.player.event.BufferChangeEvent;
import app.player.event.PlayerEvent;

import com.longtailvideo.jwplayer.core.events.types.BufferEvents;

import org.json.JSONException;
import org.json.JSONObject;

public final class BufferEventParser extends EventParser<BufferEvents> {
    @Override
    public final PlayerEvent parseEvent(BufferEvents eventId, JSONObject data) throws JSONException {
        //noinspection EnumSwitchStatementWhichMissesCases
        switch (eventId) {
            case BUFFER_CHANGE:
                // Every field is optional and defaults to 0, so an empty payload still yields an
                // event with zero values.
                int bufferPercent = data.optInt("bufferPercent", 0);
                double position = data.optDouble("position", 0);
                double duration = data.optDouble("duration", 0);
                return new BufferChangeEvent(getSink(), bufferPercent, position, duration);
        }
        // Other buffer ids return null.
        return null;
    }
}
