/*
 * Builds playlist events from JSON through an injected ConfigReader. PLAYLIST reads the whole
 * "playlist" array, PLAYLIST_ITEM reads a required "index" and "item" pair, and PLAYLIST_COMPLETE
 * becomes a ReadyEvent that carries no payload. Any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.internal.events.types.PlaylistEvents;

import app.player.ConfigReader;
import app.player.event.PlayerEvent;
import app.player.event.PlaylistEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ReadyEvent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistParser extends EventParser {
    private ConfigReader playlistReader;

    public PlaylistParser(ConfigReader playlistReader) {
        this.playlistReader = playlistReader;
    }

    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {
        switch ((PlaylistEvents)type) {
            case PLAYLIST:
                // Unlike the OPEN branch of PlaylistItemParser, a missing "playlist" key throws
                // JSONException instead of giving an empty list.
                List<PlaylistItem> playlistValue = playlistReader.readPlaylist(eventData.getJSONArray("playlist"));

                return new PlaylistEvent(getSink(), playlistValue);
            case PLAYLIST_ITEM:
                // Both keys are required; index is read first, so a missing index throws before
                // the item is parsed.
                int index = eventData.getInt("index");
                PlaylistItem item = playlistReader.readPlaylistItem(eventData.getJSONObject("item"));

                return new PlaylistItemEvent(getSink(), index, item);
            case PLAYLIST_COMPLETE:
                return new ReadyEvent(getSink());
            default:
                return null;
        }
    }
}
