/*
 * Translates playback messages into typed player events. Most branches uppercase "oldstate" with
 * Locale.US and look it up by name through MediaItem2.valueOf. PLAY and PAUSE also scan their
 * reason types for the first constant matching the payload string, and fall back to UNKNOWN when
 * none does. Required fields use get accessors, which throw JSONException when absent. Error and
 * warning fields use opt accessors with -1 or empty defaults, and any other constant yields null.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.internal.events.types.CastPlayerEvents;
import app.player.event.ErrorEvent;

import app.player.event.ConfigEvent;
import app.player.event.DurationEvent2;
import app.player.event.ErrorMessageEvent2;
import app.player.event.ItemEvent;
import app.player.event.LoadState;
import app.player.event.LoadStateEvent;
import app.player.event.PlayerEvent;
import app.player.event.RateEvent;
import app.player.event.StopEvent;
import app.player.event.TrackEvent;
import player.core.state.api.MediaItem2;
import player.core.state.api.PauseReason;
import player.core.state.api.PlayReason;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaybackParser extends EventParser {
    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        switch ((CastPlayerEvents)type) {
            case PLAY:
                // Locale.US makes the uppercasing independent of the device locale, so "playing"
                // becomes "PLAYING" everywhere. The result must equal a MediaItem2 name for
                // valueOf to resolve it.
                String newState = eventData.getString("oldstate").toUpperCase(Locale.US);
                MediaItem2 mediaItem = MediaItem2.valueOf(newState);

                // Stays UNKNOWN when "playReason" is absent or when matches accepts no constant;
                // otherwise the first constant in values() order whose matches accepts the string
                // wins.
                PlayReason reason = PlayReason.UNKNOWN;
                for (PlayReason item : PlayReason.values()) {
                    if (eventData.has("playReason") && item.matches(eventData.getString("playReason"))) {
                        reason = item;
                        break;
                    }
                }

                return new ConfigEvent(getSink(), mediaItem, reason);
            case PAUSE:
                newState = eventData.getString("oldstate").toUpperCase(Locale.US);
                mediaItem = MediaItem2.valueOf(newState);

                // Same scheme as the play reason, keyed on "pauseReason"; an absent key leaves
                // UNKNOWN.
                PauseReason pauseReason = PauseReason.UNKNOWN;
                for (PauseReason item : PauseReason.values()) {
                    if (eventData.has("pauseReason") && item.matches(eventData.getString("pauseReason"))) {
                        pauseReason = item;
                        break;
                    }
                }
                return new TrackEvent(getSink(), mediaItem, pauseReason);
            case BUFFER:
                String oldState = eventData.getString("oldstate").toUpperCase(Locale.US);
                MediaItem2 oldMediaItem = MediaItem2.valueOf(oldState);
                // BUFFER needs both "oldstate" and "reason"; if either is missing, JSONException
                // is thrown before an event is built.
                String reasonState = eventData.getString("reason").toUpperCase(Locale.US);
                LoadState loadState = LoadState.valueOf(reasonState);

                return new LoadStateEvent(getSink(), oldMediaItem, loadState);
            case COMPLETE:
                return new StopEvent(getSink());
            case ERROR:
                String message = eventData.optString("message", "");
                // A missing or non-numeric value gives -1 here and for the code, so
                // {"message":"x"} yields message "x", identifier -1 and code -1.
                int exceptionIdentifier = eventData.optInt("exceptionIdentifier", -1);
                int errorCode = eventData.optInt("code", -1);
                return new ErrorEvent(getSink(), message, null, exceptionIdentifier, errorCode);
            case IDLE:
                String oldstate = eventData.getString("oldstate").toUpperCase(Locale.US);
                MediaItem2 state = MediaItem2.valueOf(oldstate);

                return new ItemEvent(getSink(), state);
            case WARNING:
                String warningMessage = eventData.optString("message", "");
                int code = eventData.optInt("code", -1);

                return new ErrorMessageEvent2(getSink(), warningMessage, code);
            case FIRST_FRAME:
                // A missing loadTime becomes 0.0 rather than failing.
                double loadTime = eventData.optDouble("loadTime", 0);

                return new DurationEvent2(getSink(), loadTime);
            case PLAYBACK_RATE_CHANGED:
                // getDouble makes "playbackRate" required: unlike loadTime above, a missing key
                // throws instead of defaulting.
                double playbackRate = eventData.getDouble("playbackRate");

                return new RateEvent(getSink(), playbackRate);
            default:
                return null;
        }
    }
}
