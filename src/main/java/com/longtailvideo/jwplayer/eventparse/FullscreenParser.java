/*
 * Maps the single FULLSCREEN constant to a FlagEvent2 holding the "fullscreen" flag, which is
 * false when the key is missing or cannot be read as a boolean. Any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.internal.events.types.FullscreenEvents;

import app.player.event.FlagEvent2;
import app.player.event.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class FullscreenParser extends EventParser {
    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        switch ((FullscreenEvents)type) {
            case FULLSCREEN:
                boolean fullscreen = eventData.optBoolean("fullscreen", false);

                return new FlagEvent2(getSink(), fullscreen);
            default:
                return null;
        }
    }
}
