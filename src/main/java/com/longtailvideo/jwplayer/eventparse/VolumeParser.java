/*
 * Maps MUTE to a FlagEvent holding the "mute" boolean, false by default, and VOLUME to a
 * VolumeEvent holding the integer "volume". Any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.internal.events.types.VolumeEvents;

import app.player.event.FlagEvent;
import app.player.event.PlayerEvent;
import app.player.event.VolumeEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class VolumeParser extends EventParser {
    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        switch ((VolumeEvents)type) {
            case MUTE:
                boolean mute = eventData.optBoolean("mute", false);

                return new FlagEvent(getSink(), mute);
            case VOLUME:
                // "volume" is required: getInt throws JSONException when it is missing or not
                // numeric, whereas mute falls back to false. A fractional value such as 42.7 is
                // read as 42.
                int currentVolume = eventData.getInt("volume");

                return new VolumeEvent(src, currentVolume);
            default:
                return null;
        }
    }
}
