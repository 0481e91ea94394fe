/*
 * Maps seek and time events to events that carry positions, reading every value as a double that
 * defaults to 0. SEEKED keeps "position", SEEK pairs "position" with "offset" as from and to, and
 * TIME pairs "position" with "duration". Any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.internal.events.types.SeekEvents;

import app.player.event.BitrateEvent;
import app.player.event.CoordinateEvent;
import app.player.event.PlayerEvent;
import app.player.event.RangeEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SeekParser extends EventParser {
    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        switch ((SeekEvents)type) {
            case SEEKED:
                double seekPosition = eventData.optDouble("position", 0);

                return new BitrateEvent(getSink(), seekPosition);
            case SEEK:
                double seekFrom = eventData.optDouble("position", 0);
                // The target comes from "offset", not from a second position key, and a missing
                // offset becomes 0.0: {"position":12.5} yields a seek from 12.5 to 0.0.
                double seekTo = eventData.optDouble("offset", 0);

                return new CoordinateEvent(getSink(), seekFrom, seekTo);
            case TIME:
                double position = eventData.optDouble("position", 0);
                // A missing duration becomes 0.0, the same value as a zero-length item.
                double length = eventData.optDouble("duration", 0);

                return new RangeEvent(getSink(), position, length);
            default:
                return null;
        }
    }
}
