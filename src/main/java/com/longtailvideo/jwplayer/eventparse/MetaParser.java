/*
 * Converts a META event into a MetadataEvent by handing the nested "metadata" object to a shared
 * MetadataReader; any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.jwplayer.pub.api.media.meta.Metadata;
import com.longtailvideo.jwplayer.internal.events.types.MetaEvents;

import player.core.util.json.MetadataReader;
import app.player.event.MetadataEvent;
import app.player.event.PlayerEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class MetaParser extends EventParser {
    /**
     * Static, so one reader serves every MetaParser instance.
     */
    private static final MetadataReader metadataReader = new MetadataReader();

    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        switch ((MetaEvents)type) {
            case META:
                // getJSONObject throws JSONException when "metadata" is missing or is not an
                // object, so this branch fails rather than falling back to a default.
                Metadata metadata = metadataReader.read(eventData.getJSONObject("metadata"));

                return new MetadataEvent(getSink(), metadata);
            default:
                return null;
        }
    }
}
