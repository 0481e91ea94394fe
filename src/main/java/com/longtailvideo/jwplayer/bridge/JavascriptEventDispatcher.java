/*
 * Implements PlayerEventSink by turning every event into a call to ScriptBridge.execute, where
 * each argument is a string that is already a script literal. Each call passes the event name
 * first and the token second, both in single quotes, and then the event's own values. Text values
 * are quoted, numbers go through String.valueOf unquoted, and JSON arrays or objects are passed as
 * their toString text, so startTimers("abc") becomes execute("'startTimers'", "'abc'"). The class
 * holds no state beyond the bridge and a quality mapper, so the script sees events in the order
 * these methods are called.
 */
package com.longtailvideo.jwplayer.bridge;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import f.e.h.a.error.PlaybackError;
import sdk.player.internal.quality.QualityLevelMapper;

import org.json.JSONArray;

public final class JavascriptEventDispatcher implements PlayerEventSink {

    private final ScriptBridge bridge;
    /**
     * Used only by visualQuality, to turn the current QualityLevel into a JSON object before it is
     * sent.
     */
    private final QualityLevelMapper qualityMapper = new QualityLevelMapper();

    public JavascriptEventDispatcher(ScriptBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void startTimers(String token) {
        this.bridge.execute(
                String.format("'%s'", "startTimers"),
                String.format("'%s'", token)
        );
    }

    @Override
    public void seeking(String token) {
        this.bridge.execute(
                String.format("'%s'", "seeking"),
                String.format("'%s'", token)
        );
    }

    @Override
    public void itemLoaded(String token) {
        this.bridge.execute(
                String.format("'%s'", "itemLoaded"),
                String.format("'%s'", token)
        );
    }

    @Override
    public void error(String token, PlaybackError error, int playlistItem, int playlistIndex) {
        this.bridge.execute(
                String.format("'%s'", "error"),
                String.format("'%s'", token),
                String.format("'%s'", error.name()),
                String.valueOf(playlistItem),
                String.format("'%s'", String.valueOf(playlistIndex))
        );
    }

    @Override
    public void volume(String token, float volume) {
        // A float such as 0.5f is sent as the bare literal 0.5.
        this.bridge.execute(
                String.format("'%s'", "volume"),
                String.format("'%s'", token),
                String.valueOf(volume)
        );
    }

    @Override
    public void audioTracks(String token, JSONArray audioTracks, int position) {
        // The JSON array text goes unquoted, so the script receives an array, with position after
        // it as a bare number.
        this.bridge.execute(
                String.format("'%s'", "audioTracks"),
                String.format("'%s'", token),
                audioTracks.toString(),
                String.valueOf(position)
        );
    }

    @Override
    public void metadata(String token, String metadata) {
        // metadata is passed through without quoting, so callers must supply text that is already
        // a valid script value, such as a JSON object string.
        this.bridge.execute(
                String.format("'%s'", "metadata"),
                String.format("'%s'", token),
                metadata
        );
    }

    @Override
    public void seekableRangeChanged(String token, double start, double end) {
        this.bridge.execute(
                String.format("'%s'", "seekableRangeChanged"),
                String.format("'%s'", token),
                String.valueOf(start),
                String.valueOf(end)
        );
    }

    @Override
    public void state(String token, PlayerState state) {
        // PlayerState.toString lowercases the name, so PAUSED arrives as 'paused'.
        this.bridge.execute(
                String.format("'%s'", "state"),
                String.format("'%s'", token),
                String.format("'%s'", state.toString())
        );
    }

    @Override
    public void playbackRateChanged(String token, float rate) {
        this.bridge.execute(
                String.format("'%s'", "playbackRateChanged"),
                String.format("'%s'", token),
                String.valueOf(rate)
        );
    }

    @Override
    public void seeked(String token, double seekTime) {
        this.bridge.execute(
                String.format("'%s'", "seeked"),
                String.format("'%s'", token),
                String.valueOf(seekTime)
        );
    }

    @Override
    public void visualQuality(String token, boolean auto, QualityLevel currentQualityLevel, String mediaId) {
        // The boolean is sent as the quoted word 'auto' or 'manual', not as true or false.
        String mode = auto ? "auto" : "manual";

        this.bridge.execute(
                String.format("'%s'", "visualQuality"),
                String.format("'%s'", token),
                String.format("'%s'", mode),
                qualityMapper.toJson(currentQualityLevel).toString(),
                String.format("'%s'", mediaId)
        );
    }

    @Override
    public void qualityChanged(String token, JSONArray qualityLevels, int position) {
        this.bridge.execute(
                String.format("'%s'", "qualityChanged"),
                String.format("'%s'", token),
                qualityLevels.toString(),
                String.valueOf(position)
        );
    }

    @Override
    public void qualityLevels(String token, JSONArray qualityLevels) {
        this.bridge.execute(
                String.format("'%s'", "qualityLevels"),
                String.format("'%s'", token),
                qualityLevels.toString(),
                String.valueOf(0)
        );
    }
}
