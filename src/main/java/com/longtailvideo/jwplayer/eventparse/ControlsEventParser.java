/*
 * Converts control-related messages into events: the controls toggle, control bar visibility, or a
 * display click.
 */
package com.longtailvideo.jwplayer.eventparse;

import app.player.api.core.event.DisplayClickEvent;
import app.player.event.PlayerEvent;
import app.player.event.ToggleEvent;
import app.player.event.VisibilityEvent;

import com.longtailvideo.jwplayer.core.events.types.ControlsEvents;

import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsEventParser extends EventParser<ControlsEvents> {
    @Override
    public final PlayerEvent parseEvent(ControlsEvents eventId, JSONObject data) throws JSONException {
        //noinspection EnumSwitchStatementWhichMissesCases
        switch (eventId) {
            case CONTROLS:
                // The flag is read from the controls key, is optional, and defaults to false.
                boolean visible = data.optBoolean("controls", false);
                return new VisibilityEvent(getSink(), visible);
            case CONTROLBAR_VISIBILITY:
                // visible is required; getBoolean throws JSONException when it is missing or not
                // boolean-like.
                boolean controlbarShown = data.getBoolean("visible");
                return new ToggleEvent(getSink(), controlbarShown);
            case DISPLAY_CLICK:
                // A display click carries no payload data.
                return new DisplayClickEvent(getSink());
        }
        // Other controls ids return null.
        return null;
    }
}
