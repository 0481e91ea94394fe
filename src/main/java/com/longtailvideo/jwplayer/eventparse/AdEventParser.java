/*
 * Turns ad-related player messages, each an event id plus a JSON payload, into typed player event
 * objects bound to the parser's sink. parseEvent switches on the id and reads fields straight from
 * the payload in each case, using AdJsonUtils for source and format and shared parsers for nested
 * ad breaks, VMAP data and schedules. Required keys are read with get* calls, so a missing one
 * throws JSONException to the caller; optional keys use opt* calls with fallbacks such as null, -1
 * or an empty string. The AD_META case is handed to parseAdMeta, which uses toStringArray and
 * parseAdSchedule for arrays and the nested schedule. Every event is built with getSink(), so
 * setSink must be called before parsing.
 */
package com.longtailvideo.jwplayer.eventparse;

import app.player.api.core.MediaItemState;
import app.player.event.AdBreakEvent;
import app.player.event.AdCompanionEvent;
import app.player.event.AdEvent;
import app.player.event.AdInfoEvent;
import app.player.event.AdMessageEvent;
import app.player.event.AdScheduleBase;
import app.player.event.AdScheduleEvent;
import app.player.event.AdTimeEvent;
import app.player.event.AdTrigger;
import app.player.event.BeforePlayEvent;
import app.player.event.ErrorMessageEvent;
import app.player.event.ItemDetailsEvent;
import app.player.event.LabelEvent;
import app.player.event.ListInfoEvent;
import app.player.event.MediaEvent;
import app.player.event.MediaInfoEvent;
import app.player.event.PlayTrigger;
import app.player.event.PlayerEvent;
import app.player.event.RequestEvent;
import app.player.event.ResourceEntryEvent;
import app.player.event.ResourceEvent;
import app.player.event.ResourceInfoEvent;
import app.player.event.SourceEvent;
import app.player.event.SourceEvent2;
import app.player.api.core.media.ads.AdBreak;
import app.player.api.core.media.ads.AdFormat;
import app.player.api.core.media.ads.AdSource;
import app.player.api.core.media.ads.AdVmap;
import app.player.api.core.media.ads.CompanionAd;
import app.media.format.MediaUrl;
import app.player.api.core.tracking.verification.AdVerification;
import app.player.internal.parsers.AdBreakParser;
import app.player.internal.parsers.AdParser;
import app.player.internal.parsers.AdPodParser;
import app.player.internal.parsers.AdVerificationParser;
import app.player.internal.parsers.CompanionParser;
import app.player.ScheduleParser;

import com.longtailvideo.jwplayer.core.events.types.AdEvents;
import com.longtailvideo.jwplayer.utils.AdJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdEventParser extends EventParser<AdEvents> {
    /**
     * Parser instances are held statically and shared by all AdEventParser objects: adParser turns
     * a vmap object into an AdVmap, adBreakParser reads the adbreaks array, and scheduleParser is
     * handed to AdScheduleEvent.
     */
    private static final AdParser adParser = new AdParser();
    private static final AdBreakParser adBreakParser = new AdBreakParser();
    private static final ScheduleParser scheduleParser = new ScheduleParser();
    private static final CompanionParser companionParser = new CompanionParser();
    private static final AdPodParser adPodParser = new AdPodParser();

    /**
     * Maps one ad event id and its payload to a new event; a missing required key surfaces as
     * JSONException.
     */
    @Override
    public final PlayerEvent parseEvent(AdEvents eventId, JSONObject data) throws JSONException {
        switch (eventId) {
            case BEFORE_PLAY:
                return new BeforePlayEvent(getSink());
            case BEFORE_COMPLETE:
                return new RequestEvent(getSink());
            case AD_BREAK_START:
                // The break start, end and ignored cases read the same source and format pair and
                // differ only in the event class they build.
                AdSource adSource = AdJsonUtils.parseSource(data);
                AdFormat adFormat = AdJsonUtils.parseFormat(data);
                return new ResourceEvent(getSink(), adSource, adFormat);
            case AD_BREAK_END:
                AdSource adSource1 = AdJsonUtils.parseSource(data);
                AdFormat adFormat1 = AdJsonUtils.parseFormat(data);
                return new MediaEvent(getSink(), adSource1, adFormat1);
            case AD_BREAK_IGNORED:
                AdSource adSource2 = AdJsonUtils.parseSource(data);
                AdFormat adFormat2 = AdJsonUtils.parseFormat(data);
                return new SourceEvent(getSink(), adSource2, adFormat2);
            case AD_CLICK:
                AdFormat adFormat3 = AdJsonUtils.parseFormat(data);
                // A click requires both tag and creativetype, and getString throws when either is
                // absent.
                String clickTag = data.getString("tag");
                String clickCreativetype = data.getString("creativetype");
                return new ResourceInfoEvent(getSink(), adFormat3, clickTag, clickCreativetype);
            case AD_COMPANIONS:
                String tag = data.getString("tag");
                JSONArray companions = data.getJSONArray("companions");
                // The companions array is required. Each element must be a JSON object and is
                // converted in order by the static CompanionParser.parse, so an empty array gives
                // an empty list rather than null.
                ArrayList<CompanionAd> companionAds = new ArrayList<>();
                for (int i = 0; i < companions.length(); i++) {
                    companionAds.add(CompanionParser.parse(companions.getJSONObject(i)));
                }
                return new ListInfoEvent(getSink(), tag, companionAds);
            case AD_IMPRESSION:
                // adSource and adFormat are the variables declared in the AD_BREAK_START case. All
                // switch cases share one scope, so they are reassigned here rather than
                // redeclared.
                adSource = AdJsonUtils.parseSource(data);
                // Optional strings fall back to null when the key is absent, so the impression
                // event can tell missing metadata apart from empty text.
                String impressionAdsystem = data.optString("adsystem", null);
                String impressionAdtitle = data.optString("adtitle", null);
                String impressionAdId = data.optString("adId", null);
                String impressionClickThroughUrl = data.optString("clickThroughUrl", null);
                adFormat = AdJsonUtils.parseFormat(data);
                String impressionCreativetype = data.optString("creativetype", null);
                String linear = data.optString("linear", null);
                JSONObject mediaFi = data.optJSONObject("mediafile");
                MediaUrl mediaFile;
                // mediaFile is never null. Without a mediafile object it wraps null; with an
                // object that lacks a file key, optString yields an empty string.
                if (mediaFi != null) {
                    String file = mediaFi.optString("file");
                    mediaFile = new MediaUrl(file);
                } else {
                    mediaFile = new MediaUrl(null);
                }

                // Unlike the other impression strings, tag is required, and getString throws when
                // it is missing.
                String impressionTag = data.getString("tag");
                String impressionVastversion = data.optString("vastversion", null);
                String impressionWrapper = data.optString("wrapper", null);
                String creativeId = data.optString("creativeId", null);
                String creativeAdId = data.optString("creativeAdId", null);

                // -1 marks a missing pod count or sequence, so consumers must treat negative
                // values as absent.
                int podCount = data.optInt("podcount", -1);
                int sequence = data.optInt("sequence", -1);
                // The vmap object is parsed only when present; otherwise the event carries null.
                AdVmap adVmap = data.has("vmap") ? adParser.parse(data.getJSONObject("vmap")) : null;

                String adRegistry = data.optString("universalAdIdRegistry", null);
                String adValue = data.optString("universalAdIdValue", null);
                // The boxed Boolean keeps three states: null when the key is absent, otherwise the
                // parsed value. getBoolean throws if the value is not boolean-like.
                Boolean conditionalAdOptOut = data.has("conditionalAdOptOut") ? data.getBoolean("conditionalAdOptOut") : null;
                JSONArray categoriesJson = data.optJSONArray("categories");
                // categories stays null when the array is absent and becomes a zero-length array
                // for []; this is the same logic toStringArray applies for AD_META.
                String[] categories = null;
                if (categoriesJson != null) {
                    categories = new String[categoriesJson.length()];
                    for (int i = 0; i < categoriesJson.length(); i++) {
                        categories[i] = categoriesJson.getString(i);
                    }
                }
                Boolean mediaFileCompliance = data.has("mediaFileCompliance") ? data.getBoolean("mediaFileCompliance") : null;
                JSONArray nonComplianceJson = data.optJSONArray("nonComplianceReasons");
                String[] nonComplianceReasons;
                if (nonComplianceJson != null) {
                    nonComplianceReasons = new String[nonComplianceJson.length()];
                    for (int i = 0; i < nonComplianceJson.length(); i++) {
                        nonComplianceReasons[i] = nonComplianceJson.getString(i);
                    } }
                else {
                    nonComplianceReasons = null;
                }
                // skipoffset is null when absent here, whereas the viewable-impression case
                // defaults it to 0 and AD_META defaults it to -1.
                Integer skipoffset = data.has("skipoffset") ? data.getInt("skipoffset") : null;
                JSONArray adVerificationsJson = data.optJSONArray("adVerifications");
                // The verification list is null when the key is absent. Entries for which
                // AdVerificationParser returns null are dropped, so the list can be shorter than
                // the JSON array. The cast requires every element to be a JSON object.
                List<AdVerification> adVerifications = null;
                if (adVerificationsJson != null) {
                    adVerifications = new ArrayList<>();
                    AdVerificationParser parser = new AdVerificationParser();
                    for (int i = 0; i < adVerificationsJson.length(); i++) {
                        AdVerification adVerification = parser.parse((JSONObject) adVerificationsJson.get(i));
                        if (adVerification != null) {
                            adVerifications.add(adVerification);
                        }
                    }
                }
                return new ItemDetailsEvent(getSink(), adSource, impressionAdsystem, impressionAdtitle, impressionAdId, impressionClickThroughUrl, adFormat, impressionCreativetype, linear, mediaFile, impressionTag, impressionVastversion, impressionWrapper, adVmap, adRegistry, adValue, conditionalAdOptOut, categories, mediaFileCompliance,
                        nonComplianceReasons, creativeId, creativeAdId, podCount, sequence, adVerifications, skipoffset);
            case AD_META:
                return parseAdMeta(data);
            case AD_PAUSE:
                String pauseCreativetype = data.getString("creativetype");
                // States are matched by upper-casing the payload text with Locale.US, so "paused"
                // becomes PAUSED whatever the device locale. An unmatched name makes valueOf throw
                // IllegalArgumentException, which is not a JSONException.
                MediaItemState pauseNewstate = MediaItemState.valueOf(data.getString("newstate").toUpperCase(Locale.US));
                MediaItemState pauseOldstate = MediaItemState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                String pauseTag = data.getString("tag");
                // An absent pauseReason is passed to AdTrigger.parse as an empty string.
                AdTrigger adTrigger = AdTrigger.parse(data.optString("pauseReason", ""));
                return new AdEvent(getSink(), pauseCreativetype, pauseNewstate, pauseOldstate, pauseTag, adTrigger);
            case AD_PLAY:
                String playCreativetype = data.getString("creativetype");
                MediaItemState playNewstate = MediaItemState.valueOf(data.getString("newstate").toUpperCase(Locale.US));
                MediaItemState playOldstate = MediaItemState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                String playTag = data.getString("tag");
                PlayTrigger playTrigger = PlayTrigger.parse(data.optString("playReason", ""));
                // With an adschedule object, the play event carries the parsed schedule; without
                // one, it carries null.
                if (data.has("adschedule")) {
                    JSONObject playAdschedule = data.getJSONObject("adschedule");
                    return new AdBreakEvent(getSink(), playCreativetype, playNewstate, playOldstate, playTag, new ScheduleParser().parse(playAdschedule), playTrigger);
                }
                return new AdBreakEvent(getSink(), playCreativetype, playNewstate, playOldstate, playTag, null, playTrigger);
            case AD_REQUEST:
                adSource = AdJsonUtils.parseSource(data);
                adFormat = AdJsonUtils.parseFormat(data);
                // offset defaults to an empty string, while tag is required.
                String requestOffset = data.optString("offset", "");
                String requestTag = data.getString("tag");
                return new AdInfoEvent(getSink(), adSource, adFormat, requestOffset, requestTag);
            case AD_SCHEDULE:
                String scheduleTag = data.getString("tag");
                AdFormat scheduleType = AdJsonUtils.parseFormat(data);
                JSONArray adbreaks = data.getJSONArray("adbreaks");
                // adbreaks is required, and the whole array is handed to the shared adBreakParser.
                List<AdBreak> breaks = adBreakParser.parse(adbreaks);
                return new AdCompanionEvent(getSink(), scheduleType, breaks, scheduleTag);
            case AD_SKIPPED:
                adFormat = AdJsonUtils.parseFormat(data);
                String skipCreativetype = data.getString("creativetype");
                String skipTag = data.getString("tag");
                return new AdMessageEvent(getSink(), adFormat, skipCreativetype, skipTag);
            case AD_STARTED:
                String startTag = data.getString("tag");
                String startCreativetype = data.getString("creativetype");
                return new LabelEvent(getSink(), startTag, startCreativetype);
            case AD_COMPLETE:
                adFormat = AdJsonUtils.parseFormat(data);
                // Completion reads tag and creativetype leniently, defaulting to empty strings,
                // unlike the skip and start cases, which require them.
                String completeTag = data.optString("tag", "");
                String completeCreativetype = data.optString("creativetype", "");
                return new ResourceEntryEvent(getSink(), adFormat, completeTag, completeCreativetype);
            case AD_TIME:
                adFormat = AdJsonUtils.parseFormat(data);
                String timeCreativetype = data.optString("creativetype", null);
                // duration and position are required doubles; sequence falls back to -1 and
                // creativetype to null.
                double timeDuration = data.getDouble("duration");
                double timePosition = data.getDouble("position");
                int timeSequence = data.optInt("sequence", -1);
                String timeTag = data.getString("tag");
                return new AdTimeEvent(getSink(), adFormat, timeCreativetype, timeDuration, timePosition, timeSequence, timeTag);
            case AD_VIEWABLE_IMPRESSION:
                // The raw adschedule object and the shared scheduleParser are passed on unparsed,
                // leaving the event to interpret them. Defaults here are 0 for skipoffset, witem
                // and wcount, and 1 for viewable.
                JSONObject schedule = data.has("adschedule") ? data.getJSONObject("adschedule") : null;
                int skipOffset = data.has("skipoffset") ? data.getInt("skipoffset") : 0;
                String adId = data.optString("id", null);
                String description = data.optString("tag", null);
                AdFormat format = AdJsonUtils.parseFormat(data);
                AdSource source = AdJsonUtils.parseSource(data);
                String offset = data.optString("offset", null);
                int witem = data.optInt("witem", 0);
                int wcount = data.optInt("wcount", 0);
                String adBreakId = data.optString("adBreakId", null);
                String adPlayId = data.optString("adPlayId", null);
                int viewable = data.optInt("viewable", 1);
                String text = data.optString("creativetype", null);
                String type = data.optString("type", null);
                return new AdScheduleEvent(getSink(), skipOffset, schedule, adId, description, format, source, offset, witem, wcount, adBreakId, adPlayId, viewable, text, type, scheduleParser);
            case AD_WARNING:
                // Warnings never throw on missing keys: text falls back to "unknown" and codes to
                // -1.
                String vmap = data.optString("vmap", "unknown");
                String message = data.optString("message", "unknown");
                int adErrorCode = data.optInt("adErrorCode", -1);
                int code = data.optInt("code", -1);
                return new SourceEvent2(getSink(), vmap, message, adErrorCode, code);
            case AD_ERROR:
                // The tag falls back to vmap and then to "unknown". For example, a payload holding
                // only vmap "v.xml" yields adTag "v.xml". The inner optString is evaluated even
                // when tag exists.
                String adTag = data.optString("tag", data.optString("vmap", "unknown"));
                String adMessage = data.optString("message", "unknown");
                int adCode = data.optInt("adErrorCode", -1);
                int adVastCode = data.optInt("code", -1);
                return new ErrorMessageEvent(getSink(), adTag, adMessage, adCode, adVastCode);
            // Ids without a case produce no event, and the caller receives null.
            default:
                new StringBuilder("I don't know how to create an event for id: ").append(eventId.name());
                return null;
        }
    }

    /**
     * Builds the ad-meta event. adBreakId, adPlayId, viewable and type are required and throw
     * JSONException when missing. Everything else is optional: -1 for absent integers, null for
     * absent strings and arrays, and an empty string for offset.
     */
    private MediaInfoEvent parseAdMeta(JSONObject data) throws JSONException {
        AdFormat adFormat = AdJsonUtils.parseFormat(data);
        String adBreakId = data.getString("adBreakId");
        String adPlayId = data.getString("adPlayId");
        String offset = data.optString("offset", "");
        String id = data.optString("id", null);
        String description = data.optString("tag", null);
        AdSource adSource = AdJsonUtils.parseSource(data);
        int impressionIndex = data.optInt("sequence", -1);
        int adIndex = data.optInt("witem", -1);
        int adCount = data.optInt("wcount", -1);
        String adSystem = data.optString("adsystem", null);
        int skipOffset = data.optInt("skipoffset", -1);
        AdScheduleBase adSchedule = null;
        // The nested schedule is read from the camel-case adSchedule key. When present, it is
        // re-serialized and handed to parseAdSchedule; a failure there leaves adSchedule null
        // rather than aborting the event.
        JSONObject adScheduleJson = data.optJSONObject("adSchedule");
        if (adScheduleJson != null) {
            adSchedule = parseAdSchedule(adScheduleJson.toString());
        }
        String adTitle = data.optString("adtitle", null);
        String adDescription = data.optString("description", null);
        String adAdId = data.optString("adId", null);
        String adCreativeId = data.optString("creativeId", null);
        String adCreativeAdId = data.optString("creativeAdId", null);

        Boolean conditionalAdOptOut = data.has("conditionalAdOptOut") ? data.getBoolean("conditionalAdOptOut") : null;
        // vastversion is read as an int here, defaulting to -1, while the impression case reads it
        // as a string.
        int vastversion = data.optInt("vastversion", -1);
        String clickThroughUrl = data.optString("clickThroughUrl", null);
        String linear = data.optString("linear", null);
        Boolean mediaFileCompliance = data.has("mediaFileCompliance") ? data.getBoolean("mediaFileCompliance") : null;
        String[] nonComplianceReasons = toStringArray(data.optJSONArray("nonComplianceReasons"));
        AdPodParser adPodParser = new AdPodParser();
        JSONObject mediaFi = data.optJSONObject("mediafile");
        MediaUrl mediaFile = null;
        if (mediaFi == null) {
            mediaFile = new MediaUrl(null);
        } else {
            String file = mediaFi.optString("file");
            mediaFile = new MediaUrl(file);
        }
        // viewable is required. Any positive number maps to true, so 0 or a negative value gives
        // false.
        boolean viewable = data.getInt("viewable") > 0;
        String creativetype = data.optString("creativetype", null);
        String adMessage = data.optString("adMessage", null);

        // Companions are optional here and an absent array means a null list, unlike
        // AD_COMPANIONS, where the array is required.
        JSONArray companionsJson = data.optJSONArray("companions");
        ArrayList<CompanionAd> companions = null;
        if (companionsJson != null) {
            CompanionParser companionParser = new CompanionParser();
            companions = new ArrayList<>();
            for (int i = 0; i < companionsJson.length(); i++) {
                companions.add(CompanionParser.parse(companionsJson.getJSONObject(i)));
            }
        }
        String skipMessage = data.optString("skipMessage", null);
        String skipText = data.optString("skipText", null);
        String type = data.getString("type");
        String universalAdIdRegistry = data.optString("universalAdIdRegistry", null);
        String universalAdIdValue = data.optString("universalAdIdValue", null);
        String[] categories = toStringArray(data.optJSONArray("categories"));
        return new MediaInfoEvent(getSink(), adFormat, adBreakId, adPlayId, offset, id, description, adSource, impressionIndex, adIndex, adCount, adSystem, skipOffset, adSchedule, adTitle, adDescription, adAdId, adCreativeId, adCreativeAdId, conditionalAdOptOut, vastversion, clickThroughUrl, linear, mediaFileCompliance, nonComplianceReasons, mediaFile, viewable, creativetype, categories, adMessage, companions, skipMessage, skipText, type, universalAdIdRegistry, universalAdIdValue);
    }

    /**
     * Copies a JSON array into a String array in index order. A null argument yields null, and an
     * empty array yields a zero-length array.
     */
    private static String[] toStringArray(JSONArray categoriesJson) throws JSONException {
        String[] categories = null;
        if (categoriesJson != null) {
            categories = new String[categoriesJson.length()];
            for (int i = 0; i < categoriesJson.length(); i++) {
                categories[i] = categoriesJson.getString(i);
            }
        }
        return categories;
    }

    /**
     * Parses a serialized schedule, accepting either the schedule itself or an object wrapping it
     * under adSchedule. item, breakid, offset and tags are all required; if any is missing or the
     * text is not valid JSON, the stack trace is printed and null is returned. Example:
     * {"adSchedule":{"item":2,"breakid":"b1","offset":"pre","tags":["t"]}} gives item 2, break b1,
     * offset pre and one tag.
     */
    private static AdScheduleBase parseAdSchedule(String jsonString) {
        AdScheduleBase adSchedule = null;
        JSONObject adScheduleJson = null;
        try {
            adScheduleJson = new JSONObject(jsonString);
            if (adScheduleJson.has("adSchedule")) {
                adScheduleJson = adScheduleJson.getJSONObject("adSchedule");
            }
            int item = adScheduleJson.getInt("item");
            String breakid = adScheduleJson.getString("breakid");
            String offset = adScheduleJson.getString("offset");
            JSONArray tagJsonArray = adScheduleJson.getJSONArray("tags");
            ArrayList<String> tags = new ArrayList<>();
            for (int i = 0; i < tagJsonArray.length(); i++) {
                tags.add(tagJsonArray.getString(i));
            }
            adSchedule = new AdScheduleBase(item, breakid, tags, offset);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adSchedule;
    }
}
