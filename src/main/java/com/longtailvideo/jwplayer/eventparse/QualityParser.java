/*
 * Converts adaptive-quality events into player events through a shared static QualityLevelReader.
 * LEVELS turns the "levels" array into a list plus the current index, and LEVELS_CHANGED carries
 * only the index. VISUAL_QUALITY maps free-text mode and reason strings onto fixed enum values,
 * then reads the selected level. No read here throws for a missing key, because each uses an opt
 * accessor.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.internal.events.types.QualityEvents;

import player.core.util.json.QualityLevelReader;
import app.player.event.LevelChangedEvent;
import app.player.event.PlayerEvent;
import app.player.event.QualityLevelsEvent;
import app.player.event.VisualQualityEvent;
import app.player.event.VisualQualityEvent.QualityMode;
import app.player.event.VisualQualityEvent.QualitySource;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QualityParser extends EventParser {
    private static final QualityLevelReader qualityReader = new QualityLevelReader();

    @Override
    public final PlayerEvent parseEvent(Enum type, JSONObject eventData) throws JSONException {

        // Declared outside the switch, but only the LEVELS branch assigns and returns it.
        QualityLevelsEvent levelsValue;
        switch ((QualityEvents)type) {
            case LEVELS:
                // optJSONArray returns null when "levels" is absent, and that null is passed
                // straight to readLevels.
                JSONArray levels = eventData.optJSONArray("levels");
                // The default is -1 here but 0 in LEVELS_CHANGED below, so a missing
                // currentQuality reads differently in the two events.
                int currentQuality = eventData.optInt("currentQuality", -1);

                List<QualityLevel> value = qualityReader.readLevels(levels);
                levelsValue = new QualityLevelsEvent(getSink(), value, currentQuality);
                return levelsValue;
            case LEVELS_CHANGED:
                int currentQ = eventData.optInt("currentQuality", 0);

                return new LevelChangedEvent(getSink(), currentQ);
            case VISUAL_QUALITY:
                // optString without a default gives an empty string for a missing "mode", so only
                // "manual" in any letter case gives MANUAL; anything else, absent included, gives
                // AUTO.
                QualityMode mode = eventData.optString("mode").equalsIgnoreCase("manual") ? QualityMode.MANUAL : QualityMode.AUTO;
                String reasonString = eventData.optString("reason");
                QualitySource reason;
                // Whole phrases are compared ignoring case: "Initial Choice" gives INITIAL and
                // "API" gives API, while any other text, including an empty string, gives UNKNOWN.
                if (reasonString.equalsIgnoreCase("initial choice")) {
                    reason = QualitySource.INITIAL;
                } else if (reasonString.equalsIgnoreCase("api")) {
                    reason = QualitySource.API;
                } else if (reasonString.equalsIgnoreCase("auto")) {
                    reason = QualitySource.AUTO;
                } else {
                    reason = QualitySource.UNKNOWN;
                }

                // optJSONObject returns null when "level" is absent, and readLevel receives that
                // null.
                JSONObject qualityObject = eventData.optJSONObject("level");
                QualityLevel selectedItem = qualityReader.readLevel(qualityObject);

                return new VisualQualityEvent(getSink(), mode, reason, selectedItem);
            default:
                return null;
        }
    }
}
