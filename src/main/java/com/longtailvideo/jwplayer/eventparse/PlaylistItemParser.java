/*
 * Turns playlist-item events into player events, using the injected ConfigReader to build
 * PlaylistItem objects from JSON. OPEN reads an optional "items" array plus the method and
 * relatedFile strings. CLOSE carries only the method, and PLAY reads one required "item" object
 * together with its auto flag and position. Any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.internal.events.types.PlaylistItemEvents;

import app.player.ConfigReader;
import app.player.event.NameEvent;
import app.player.event.PlayerEvent;
import app.player.event.PlaylistItemFlagEvent;
import app.player.event.PlaylistLoadEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistItemParser extends EventParser {
    /**
     * Set once by the constructor and used by the OPEN and PLAY branches; CLOSE never touches it.
     */
    private ConfigReader playlistReader;

    public PlaylistItemParser(ConfigReader playlistReader) {
        this.playlistReader = playlistReader;
    }

    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {
        switch ((PlaylistItemEvents)type) {
            case OPEN:
                // A missing "items" key becomes an empty array, so readPlaylist always receives an
                // array; a key that is present but is not an array still throws JSONException.
                JSONArray itemList = eventData.has("items") ?
                        eventData.getJSONArray("items") : new JSONArray();
                String method = eventData.optString("method", "");
                String relatedFile = eventData.optString("relatedFile", "");
                List<PlaylistItem> items = playlistReader.readPlaylist(itemList);

                return new PlaylistLoadEvent(getSink(), method, relatedFile, items);
            case CLOSE:
                String closeMethod = eventData.optString("method", "");

                return new NameEvent(getSink(), closeMethod);
            case PLAY:
                // "item" is required: getJSONObject throws when it is missing, before the reader
                // is called.
                JSONObject itemObject = eventData.getJSONObject("item");
                PlaylistItem playlistItem = playlistReader.readPlaylistItem(itemObject);
                // Defaults differ here: auto is true and position is 0 when the keys are absent.
                boolean auto = eventData.optBoolean("auto", true);
                int playlistIndex = eventData.optInt("position", 0);

                return new PlaylistItemFlagEvent(getSink(), playlistItem, auto, playlistIndex);
            default:
                return null;
        }
    }
}
