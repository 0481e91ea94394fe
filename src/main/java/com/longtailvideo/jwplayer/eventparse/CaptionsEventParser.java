/*
 * Converts caption messages into either a caption list with its selected track or a track-change
 * event.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.jwplayer.pub.api.media.captions.Caption;

import app.player.event.CaptionsEvent;
import app.player.event.IndexEvent;
import app.player.event.PlayerEvent;
import app.player.internal.parsers.CaptionParser;

import com.longtailvideo.jwplayer.core.events.types.CaptionsEvents;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptionsEventParser extends EventParser<CaptionsEvents> {
    @Override
    public final PlayerEvent parseEvent(CaptionsEvents eventId, JSONObject data) throws JSONException {
        //noinspection EnumSwitchStatementWhichMissesCases
        switch (eventId) {
            case CAPTIONS_LIST:
                // The whole payload is re-serialized to text and parsed by a new CaptionParser. A
                // missing track becomes -1.
                List<Caption> captions = new CaptionParser().parse(data.toString());
                int track = data.optInt("track", -1);
                return new CaptionsEvent(getSink(), captions, track);
            case CAPTIONS_CHANGED:
                // Reuses the track variable declared in the list case, since switch cases share
                // one scope. A missing track defaults to 0 here.
                track = data.optInt("track", 0);
                return new IndexEvent(getSink(), track);
        }
        // Other caption ids produce null.
        return null;
    }
}
