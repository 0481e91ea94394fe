/*
 * Handles setup outcomes. READY carries "setupTime" as a double defaulting to 0, and SETUP_ERROR
 * carries the message and numeric code, defaulting to an empty string and -1. Any other constant
 * yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.internal.events.types.SetupEvents;

import app.player.event.DurationEvent;
import app.player.event.PlayerEvent;
import app.player.event.WarningEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetupParser extends EventParser {
    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        switch ((SetupEvents)type) {
            case READY:
                double setupTime = eventData.optDouble("setupTime", 0);

                return new DurationEvent(getSink(), setupTime);
            case SETUP_ERROR:
                String setupErrorMessage = eventData.optString("message", "");
                // A missing code and an explicit -1 produce the same event, as in the error
                // branches of PlaybackParser.
                int code = eventData.optInt("code", -1);

                return new WarningEvent(getSink(), setupErrorMessage, code);
            default:
                return null;
        }
    }
}
