/*
 * Maps the VIEWABLE event to a ViewableEvent carrying a boolean; any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.internal.events.types.ViewableEvents;

import app.player.event.PlayerEvent;
import app.player.event.ViewableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewableParser extends EventParser {
    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        switch ((ViewableEvents)type) {
            case VIEWABLE:
                // The flag arrives as a number: any positive value counts as true, so 1 gives
                // true, while 0, a negative value or a missing key gives false.
                boolean viewable = eventData.optInt("viewable", 0) > 0;
                
                return new ViewableEvent(getSink(), viewable);
            default:
                return null;
        }
    }
}
