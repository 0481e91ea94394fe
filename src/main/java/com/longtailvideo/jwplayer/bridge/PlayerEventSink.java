/*
 * Receives player events, each led by a String token: timer start, seeking and seeked, seekable
 * range, playback rate, state, errors, metadata, quality lists and changes, visual quality, audio
 * tracks, volume and item load. JavascriptEventDispatcher implements it by passing each event on
 * to a script bridge.
 */
package com.longtailvideo.jwplayer.bridge;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import f.e.h.a.error.PlaybackError;

import org.json.JSONArray;

public interface PlayerEventSink {
    void startTimers(String token);

    void seeked(String token, double position);

    void seekableRangeChanged(String token, double start, double end);

    void playbackRateChanged(String token, float rate);

    void state(String token, PlayerState state);

    void error(String token, PlaybackError error, int playlistItem, int playlistIndex);

    void metadata(String token, String metadata);

    void qualityLevels(String token, JSONArray qualityLevels);

    void qualityChanged(String token, JSONArray qualityLevels, int position);

    void visualQuality(String token, boolean auto, QualityLevel currentQualityLevel, String mediaId);

    void seeking(String token);

    void audioTracks(String token, JSONArray audioTracks, int position);

    void volume(String token, float volume);

    void itemLoaded(String token);
}
