/*
 * Base for the per-category parsers: each subclass turns an id from its own enum type plus a JSON
 * payload into a PlayerEvent built with the shared sink.
 */
package com.longtailvideo.jwplayer.eventparse;

import app.player.api.core.PlayerContext;
import app.player.event.PlayerEvent;

import com.longtailvideo.jwplayer.core.events.types.EventType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventParser<T extends Enum<T> & EventType> {
    /**
     * Holds the context passed to every created event. It is null until setSink is called, so
     * setSink must run before parseEvent.
     */
    public PlayerContext sink;

    public final PlayerContext getSink() {
        return sink;
    }

    public final void setSink(PlayerContext sink){
        this.sink = sink;
    }

    /**
     * The subclasses shown return null for ids they do not handle and throw JSONException when a
     * required key is missing.
     */
    public abstract PlayerEvent parseEvent(T eventId, JSONObject data) throws JSONException;
}
