/*
 * Converts a cast-state message into an event carrying availability, activity and device name.
 */
package com.longtailvideo.jwplayer.eventparse;

import app.player.event.FlagsEvent;
import app.player.event.PlayerEvent;

import com.longtailvideo.jwplayer.core.events.types.CastEvents;

import org.json.JSONException;
import org.json.JSONObject;

public final class CastEventParser extends EventParser<CastEvents> {
    @Override
    public final PlayerEvent parseEvent(CastEvents eventId, JSONObject data) throws JSONException {
        //noinspection EnumSwitchStatementWhichMissesCases
        switch (eventId) {
            case CAST:
                // All keys are optional: both flags default to false and the device name to an
                // empty string, so no key lookup here throws.
                boolean available = data.optBoolean("available", false);
                boolean active = data.optBoolean("active", false);
                String deviceName = data.optString("deviceName", "");
                return new FlagsEvent(getSink(), available, active, deviceName);
        }
        // Other cast ids return null.
        return null;
    }
}
