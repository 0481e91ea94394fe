/*
 * Delivers ad-related player events to their listeners. BaseEventDispatcher posts each sent event
 * to the handler, and on that thread dispatch picks the case for the event type, casts the payload
 * once to the class that case expects, and then calls every listener in the given set with it.
 * Listeners are called in the order they were added, because the set is a CopyOnWriteArraySet. A
 * listener that throws stops the rest of that delivery. Besides app code, GenericEventDispatcher
 * registers here for AD_BREAK_START and AD_BREAK_END to track whether an ad break is in progress.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.sdk.api.event.AdBreakIgnoredEvent;
import app.player.sdk.api.event.AdClickEvent;
import app.player.sdk.api.event.AdCompanionsEvent;
import app.player.sdk.api.event.AdCompleteEvent;
import app.player.sdk.api.event.AdErrorEvent;
import app.player.sdk.api.event.AdImpressionEvent;
import app.player.sdk.api.event.AdMetaEvent;
import app.player.sdk.api.event.AdPauseEvent;
import app.player.sdk.api.event.AdPlayEvent;
import app.player.sdk.api.event.AdRequestEvent;
import app.player.event.AdScheduleEvent;
import app.player.sdk.api.event.AdSkippedEvent;
import app.player.sdk.api.event.AdStartedEvent;
import app.player.event.AdTimeEvent;
import app.player.sdk.api.event.AdViewableImpressionEvent;
import app.player.sdk.api.event.AdWarningEvent;
import app.player.sdk.api.event.BeforeCompleteEvent;
import app.player.event.BeforePlayEvent;
import app.player.event.EventMarker;
import app.player.event.MediaEvent;
import app.player.event.PlayerEvent;
import app.player.event.ResourceEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.sdk.api.event.listener.AdBreakIgnoredListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.AdClickListener;
import app.player.sdk.api.event.listener.AdCompanionsListener;
import app.player.event.listener.AdCompleteListener;
import app.player.sdk.api.event.listener.AdErrorListener;
import app.player.event.listener.AdImpressionListener;
import app.player.sdk.api.event.listener.AdMetaListener;
import app.player.event.listener.AdPauseListener;
import app.player.event.listener.AdPlayListener;
import app.player.sdk.api.event.listener.AdRequestListener;
import app.player.event.listener.AdScheduleListener;
import app.player.event.listener.AdSkippedListener;
import app.player.sdk.api.event.listener.AdStartedListener;
import app.player.event.listener.AdTimeListener;
import app.player.sdk.api.event.listener.AdViewableImpressionListener;
import app.player.sdk.api.event.listener.AdWarningListener;
import app.player.sdk.api.event.listener.BeforeCompleteListener;
import app.player.event.listener.BeforePlayListener;

import com.longtailvideo.jwplayer.bridge.webinterface.events.AdEvents;

import java.util.Set;

public final class AdEventDispatcher extends BaseEventDispatcher<AdEvents> {
    /**
     * The handler decides which thread dispatch runs on, and it is passed straight to the base
     * class.
     */
    public AdEventDispatcher(Handler handler) {
        super(handler);
    }

    /**
     * Called by the base class on the handler's thread with the live listener set for js_event.
     * The set was non-empty when the event was posted, but listeners removed since then are not
     * called.
     */
    @Override
    public final void dispatch(AdEvents js_event, Set<EventMarker> listeners, PlayerEvent eventData) {
        // There is one local for each case, and each is assigned only in its own branch, so a call
        // uses just the one that matches js_event.
        ResourceEvent adBreak;
        MediaEvent mediaEvent;
        AdStartedEvent adStartedEvent;
        AdBreakIgnoredEvent adBreakIgnoredEvent;
        AdRequestEvent adRequestEvent;
        AdMetaEvent adMetaEvent;
        AdPauseEvent adPauseEvent;
        AdPlayEvent adPlayEvent;
        AdCompleteEvent adCompleteEvent;
        AdImpressionEvent adImpressionEvent;
        AdViewableImpressionEvent adViewableImpressionEvent;
        AdScheduleEvent adScheduleEvent;
        AdCompanionsEvent adCompanionsEvent;
        AdSkippedEvent adSkippedEvent;
        AdWarningEvent adWarningEvent;
        AdErrorEvent adErrorEvent;
        AdTimeEvent adTimeEvent;
        BeforePlayEvent beforePlayEvent;
        BeforeCompleteEvent beforeCompleteEvent;
        AdClickEvent adClickEvent;
        switch (js_event) {
            case AD_BREAK_START:
                // The payload is cast before the loop, so a payload of the wrong class throws
                // ClassCastException and no listener is called. GenericEventDispatcher instances
                // read this event's resource to decide whether to start filtering.
                adBreak = (ResourceEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdBreakStartListener) listener).onAdBreakStart(adBreak);
                }
                break;
            case AD_BREAK_END:
                // GenericEventDispatcher instances registered here clear their ad-break flag when
                // this event arrives.
                mediaEvent = (MediaEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdBreakEndListener) listener).onAdBreakEnd(mediaEvent);
                }
                break;
            case AD_STARTED:
                // From here on, each case follows the same pattern: one cast of the payload, then
                // each listener cast to that event's interface. A listener of another type throws
                // ClassCastException at its turn, after earlier listeners have already run.
                adStartedEvent = (AdStartedEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdStartedListener) listener).onAdStarted(adStartedEvent);
                }
                break;
            case AD_BREAK_IGNORED:
                // AD_BREAK_IGNORED carries its own event class, not the ResourceEvent used for a
                // break start.
                adBreakIgnoredEvent = (AdBreakIgnoredEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdBreakIgnoredListener) listener).onAdBreakIgnored(adBreakIgnoredEvent);
                }
                break;
            case AD_REQUEST:
                // AdRequestEvent and AdMetaEvent come from the sdk api event package, as do the
                // listener interfaces for these two cases.
                adRequestEvent = (AdRequestEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdRequestListener) listener).onAdRequest(adRequestEvent);
                }
                break;
            case AD_META:
                adMetaEvent = (AdMetaEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdMetaListener) listener).onAdMeta(adMetaEvent);
                }
                break;
            case AD_PAUSE:
                // Pause and play are separate types, each with its own event class, so a listener
                // that wants both must register twice.
                adPauseEvent = (AdPauseEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdPauseListener) listener).onAdPause(adPauseEvent);
                }
                break;
            case AD_PLAY:
                adPlayEvent = (AdPlayEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdPlayListener) listener).onAdPlay(adPlayEvent);
                }
                break;
            case AD_COMPLETE:
                // AD_COMPLETE passes an AdCompleteEvent, which is a different class from the
                // MediaEvent that ends a whole break.
                adCompleteEvent = (AdCompleteEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdCompleteListener) listener).onAdComplete(adCompleteEvent);
                }
                break;
            case AD_IMPRESSION:
                adImpressionEvent = (AdImpressionEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdImpressionListener) listener).onAdImpression(adImpressionEvent);
                }
                break;
            case AD_VIEWABLE_IMPRESSION:
                // A viewable impression is a distinct type from AD_IMPRESSION, with its own
                // payload class and listener interface.
                adViewableImpressionEvent = (AdViewableImpressionEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdViewableImpressionListener) listener).onAdViewableImpression(adViewableImpressionEvent);
                }
                break;
            case AD_SCHEDULE:
                // AdScheduleEvent and AdTimeEvent come from the player event package, while most
                // ad payloads here come from the sdk api package.
                adScheduleEvent = (AdScheduleEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdScheduleListener) listener).onAdSchedule(adScheduleEvent);
                }
                break;
            case AD_COMPANIONS:
                adCompanionsEvent = (AdCompanionsEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdCompanionsListener) listener).onAdCompanions(adCompanionsEvent);
                }
                break;
            case AD_SKIPPED:
                adSkippedEvent = (AdSkippedEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdSkippedListener) listener).onAdSkipped(adSkippedEvent);
                }
                break;
            case AD_WARNING:
                adWarningEvent = (AdWarningEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdWarningListener) listener).onAdWarning(adWarningEvent);
                }
                break;
            case AD_ERROR:
                adErrorEvent = (AdErrorEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdErrorListener) listener).onAdError(adErrorEvent);
                }
                break;
            case AD_TIME:
                // AD_TIME reaches its listeners each time it is sent. No throttling happens in
                // this class.
                adTimeEvent = (AdTimeEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdTimeListener) listener).onAdTime(adTimeEvent);
                }
                break;
            case BEFORE_PLAY:
                // BEFORE_PLAY and BEFORE_COMPLETE are routed through this ad dispatcher, even
                // though their payloads are not ad-specific classes.
                beforePlayEvent = (BeforePlayEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((BeforePlayListener) listener).onBeforePlay(beforePlayEvent);
                }
                break;
            case BEFORE_COMPLETE:
                beforeCompleteEvent = (BeforeCompleteEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((BeforeCompleteListener) listener).onBeforeComplete(beforeCompleteEvent);
                }
                break;
            case AD_CLICK:
                // Click events go to AdClickListener.onAdClick, with the same AdClickEvent
                // instance shared by every listener.
                adClickEvent = (AdClickEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((AdClickListener) listener).onAdClick(adClickEvent);
                }
                break;
            // Event types with no case here, if there are any, reach no listener even when some
            // are registered.
            default:
                break;
        }
    }
}
