/*
 * Converts audio-track player messages into events: either the track list with its current index,
 * or a change of the current track, and any other id yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import app.player.event.AudioTrackEvent;
import app.player.event.AudioTracksEvent;
import app.player.event.PlayerEvent;
import app.player.internal.parsers.AudioTrackParser;

import com.longtailvideo.jwplayer.core.events.types.AudioTrackEvents;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudioEventParser extends EventParser<AudioTrackEvents> {
    /**
     * Shared by all instances and reused for every AUDIO_TRACKS payload.
     */
    private static final AudioTrackParser audioTrackParser = new AudioTrackParser();

    @Override
    public final PlayerEvent parseEvent(AudioTrackEvents eventId, JSONObject data) throws JSONException {
        //noinspection EnumSwitchStatementWhichMissesCases
        switch (eventId) {
            case AUDIO_TRACKS:
                // The tracks array may be absent, in which case null is passed to the parser. A
                // missing currentTrack becomes -1 here but 0 for AUDIO_TRACK_CHANGED.
                JSONArray tracksJson = data.optJSONArray("tracks");
                List<AudioTrack> tracks = audioTrackParser.parse(tracksJson);
                int currentTrack = data.optInt("currentTrack", -1);
                return new AudioTracksEvent(getSink(), tracks, currentTrack);
            case AUDIO_TRACK_CHANGED:
                int track = data.optInt("currentTrack", 0);
                return new AudioTrackEvent(getSink(), track);
        }
        // Other audio ids produce no event.
        return null;
    }
}
