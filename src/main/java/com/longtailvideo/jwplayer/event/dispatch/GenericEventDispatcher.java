/*
 * Serves as a base for dispatchers that mute most of their events during an IMA_DAI ad break. On
 * construction it subscribes itself to PLAYLIST_ITEM and to AD_BREAK_START and AD_BREAK_END on the
 * given dispatchers. It keeps a flag that is set only when a break's resource is AdFormat.IMA_DAI,
 * and while that flag is set, dispatch drops any event not in allowedEvents. Subclasses implement
 * dispatchEvent, because dispatch is final here.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.MediaEvent;
import app.player.event.PlayerEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ResourceEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.PlaylistItemListener;

import app.player.sdk.api.media.ads.AdFormat;

import com.longtailvideo.jwplayer.bridge.webinterface.events.AdEvents;
import com.longtailvideo.jwplayer.bridge.webinterface.events.PlaylistEvents;
import com.longtailvideo.jwplayer.bridge.webinterface.events.EventType;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public abstract class GenericEventDispatcher<T extends Enum<T> & EventType> extends BaseEventDispatcher<T> implements AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {
    /**
     * Written by the ad and playlist callbacks and read in dispatch when the posted task runs, so
     * its value at delivery time decides, not its value at sendEvent time.
     */
    private boolean adBreakActive;
    private List<T> allowedEvents;

    public abstract void dispatchEvent(T event, Set<EventMarker> listeners, PlayerEvent eventData);

    /**
     * The playlist and ad dispatchers must already exist, because this instance registers itself
     * with them before the subclass constructor body runs.
     */
    public GenericEventDispatcher(Handler handler, PlaylistEventDispatcher playlistEventDispatcher, AdEventDispatcher adEventDispatcher, T[] allowedEvents) {
        super(handler);
        this.allowedEvents = Arrays.asList(allowedEvents);
        playlistEventDispatcher.addListener(PlaylistEvents.PLAYLIST_ITEM, this);
        adEventDispatcher.addListener(AdEvents.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdEvents.AD_BREAK_END, this);
    }

    @Override
    public final void dispatch(T event, Set<EventMarker> listeners, PlayerEvent eventData) {
        // Example: after a break start whose resource is IMA_DAI, an event absent from
        // allowedEvents returns unseen. Once the break ends or a new playlist item arrives, the
        // same event goes through.
        boolean allowed = allowedEvents.contains(event);
        // During an IMA DAI ad break only the allowed events are passed on
        if (adBreakActive && !allowed) {
            return;
        }

        dispatchEvent(event, listeners, eventData);
    }

    @Override
    public void onAdBreakEnd(MediaEvent adBreakEndData) {
        adBreakActive = false;
    }

    @Override
    public void onAdBreakStart(ResourceEvent adBreakStartData) {
        // Any other format, including a later non-DAI break start, clears the flag rather than
        // leaving it set.
        adBreakActive = adBreakStartData.getResource() == AdFormat.IMA_DAI;
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent data) {
        // A new playlist item also ends filtering, so a flag left set by a break that sent no end
        // event is cleared.
        adBreakActive = false;
    }
}
