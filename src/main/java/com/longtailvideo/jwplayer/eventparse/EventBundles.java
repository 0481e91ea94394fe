/*
 * Groups the player's event plumbing into three holders whose public fields are final.
 * EventChannels keeps one listener per event category. When it is constructed, it appends every
 * one of them to a caller-supplied list and keeps the FilteredEventListener instances apart.
 * ComponentSet keeps one dispatcher per category, and ChannelGroup ties one EventChannels to two
 * ComponentSets. Nothing here dispatches events; the holders are built once and then read through
 * their fields.
 */
package com.longtailvideo.jwplayer.eventparse;

import com.longtailvideo.jwplayer.event.dispatch.AdEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.AudioEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.BufferEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.CaptionEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.CastEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.ClickEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.FullscreenEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.LevelsEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.MediaLifecycleDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.MetadataEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlayerLifecycleEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.SeekEventDispatcher2;
import com.longtailvideo.jwplayer.event.dispatch.SessionEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.ViewableEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.VolumeEventDispatcher;
import com.longtailvideo.jwplayer.internal.events.types.AdEvents;
import com.longtailvideo.jwplayer.internal.events.types.AudioTrackEvents;
import com.longtailvideo.jwplayer.internal.events.types.BufferEvents;
import com.longtailvideo.jwplayer.internal.events.types.CastEvents;
import com.longtailvideo.jwplayer.internal.events.types.CaptionsEvents;
import com.longtailvideo.jwplayer.internal.events.types.ClickEvents;
import com.longtailvideo.jwplayer.internal.events.types.ControlsEvents;
import com.longtailvideo.jwplayer.internal.events.types.EventType;
import com.longtailvideo.jwplayer.internal.events.types.FullscreenEvents;
import com.longtailvideo.jwplayer.internal.events.types.OpenCloseEvents;
import com.longtailvideo.jwplayer.internal.events.types.PlaylistEvents;
import com.longtailvideo.jwplayer.internal.events.types.PlaylistItemEvents;
import com.longtailvideo.jwplayer.internal.events.types.SeekEvents;
import com.longtailvideo.jwplayer.internal.events.types.SetupEvents;
import com.longtailvideo.jwplayer.internal.events.types.ViewableEvents;
import com.longtailvideo.jwplayer.internal.events.types.VolumeEvents;
import com.longtailvideo.jwplayer.internal.events.listeners.ErrorListener;
import com.longtailvideo.jwplayer.internal.events.listeners.EventListener;
import com.longtailvideo.jwplayer.internal.events.listeners.FilteredEventListener;
import com.longtailvideo.jwplayer.internal.events.listeners.ProgressListener;
import com.longtailvideo.jwplayer.internal.events.listeners.TimeListener;
import player.core.state.api.PlayerContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Namespace only: it has no fields or methods of its own beyond the three nested types.
 */
public final class EventBundles {
    /**
     * Holds 18 listener references, one per event category, and derives the filtered subset once,
     * in its constructor.
     */
    public static final class EventChannels {
        /**
         * Working list that the constructor fills with all 18 channels in a fixed order, so that
         * forwarding and filtering happen in one loop; it is private and is not read after
         * construction.
         */
        private List<EventListener<? extends EventType>> listeners = new ArrayList<>();

        /**
         * The type parameter, not the field name, decides which category a field receives:
         * mediaChannel takes AdEvents, stateChannel takes PlaylistEvents, and the same holds for
         * each field below.
         */
        public final EventListener<AdEvents> mediaChannel;
        public final EventListener<PlaylistEvents> stateChannel;

        /**
         * bufferChannel, playlistChannel and viewChannel use the specialised ErrorListener,
         * TimeListener and ProgressListener types, yet they go into the same list as the generic
         * channels.
         */
        public final ErrorListener bufferChannel;
        public final EventListener<AudioTrackEvents> errorChannel;

        public final EventListener<BufferEvents> adChannel;
        public final EventListener<CaptionsEvents> seekChannel;

        public final EventListener<ControlsEvents> setupChannel;
        public final TimeListener playlistChannel;

        public final ProgressListener viewChannel;
        public final EventListener<PlaylistItemEvents> metaChannel;

        public final EventListener<ClickEvents> qualityChannel;
        public final EventListener<SeekEvents> captionChannel;

        public final EventListener<ViewableEvents> controlChannel;
        public final EventListener<VolumeEvents> displayChannel;

        public final EventListener<SetupEvents> itemChannel;
        public final EventListener<FullscreenEvents> fullscreenChannel;

        public final EventListener<CastEvents> sessionChannel;
        public final EventListener<OpenCloseEvents> volumeChannel;

        /**
         * The channels that are FilteredEventListener instances, kept in the same relative order
         * as in listeners; this is an empty list when none of them are.
         */
        public final List<FilteredEventListener> filteredListeners;

        /**
         * Arguments are matched by generic type, so passing, say, a SeekEvents listener where an
         * OpenCloseEvents one is expected does not compile. Note that volumeChannel comes right
         * after qualityChannel here. allListeners is owned by the caller and is appended to but
         * not stored.
         */
        public EventChannels(EventListener<AdEvents> mediaChannel, EventListener<PlaylistEvents> stateChannel,
                             ErrorListener bufferChannel, EventListener<AudioTrackEvents> errorChannel,
                             EventListener<BufferEvents> adChannel, EventListener<CaptionsEvents> seekChannel,
                             EventListener<ControlsEvents> setupChannel, TimeListener playlistChannel,
                             ProgressListener viewChannel, EventListener<PlaylistItemEvents> metaChannel,
                             EventListener<ClickEvents> qualityChannel, EventListener<OpenCloseEvents> volumeChannel,
                             EventListener<SeekEvents> captionChannel, EventListener<ViewableEvents> controlChannel,
                             EventListener<VolumeEvents> displayChannel, EventListener<SetupEvents> itemChannel,
                             EventListener<FullscreenEvents> fullscreenChannel, EventListener<CastEvents> sessionChannel,
                             ArrayList<PlayerContext.Listener> allListeners) {
            this.mediaChannel = mediaChannel;
            this.stateChannel = stateChannel;
            this.bufferChannel = bufferChannel;
            this.errorChannel = errorChannel;
            this.adChannel = adChannel;
            this.seekChannel = seekChannel;
            this.setupChannel = setupChannel;
            this.playlistChannel = playlistChannel;
            this.viewChannel = viewChannel;
            this.metaChannel = metaChannel;
            this.qualityChannel = qualityChannel;
            this.volumeChannel = volumeChannel;
            this.captionChannel = captionChannel;
            this.controlChannel = controlChannel;
            this.displayChannel = displayChannel;
            this.itemChannel = itemChannel;
            this.fullscreenChannel = fullscreenChannel;
            this.sessionChannel = sessionChannel;

            // Filtered channels
            List<FilteredEventListener> localFilteredListeners = new ArrayList<>();

            // This order fixes the order in which the channels reach allListeners and
            // filteredListeners: media, state, buffer, error, ad, seek, setup, playlist, view,
            // meta, quality, volume, then caption through session. A null argument is added as-is.
            listeners.add(mediaChannel);
            listeners.add(stateChannel);
            listeners.add(bufferChannel);
            listeners.add(errorChannel);
            listeners.add(adChannel);
            listeners.add(seekChannel);
            listeners.add(setupChannel);
            listeners.add(playlistChannel);
            listeners.add(viewChannel);
            listeners.add(metaChannel);
            listeners.add(qualityChannel);
            listeners.add(volumeChannel);

            listeners.add(captionChannel);
            listeners.add(controlChannel);
            listeners.add(displayChannel);
            listeners.add(itemChannel);
            listeners.add(fullscreenChannel);
            listeners.add(sessionChannel);

            // Every entry, null included, is appended to allListeners, so building two
            // EventChannels with the same list puts both sets into it. A null fails the instanceof
            // test and is simply left out of the filtered subset.
            for (EventListener<? extends EventType> listener : this.listeners) {
                allListeners.add(listener);
                if (listener instanceof FilteredEventListener) {
                    localFilteredListeners.add((FilteredEventListener)listener);
                }
            }
            // Assigned only after the loop has run, so the final field refers to the finished
            // list.
            this.filteredListeners = localFilteredListeners;
        }
    }

    /**
     * Holds 18 dispatchers, one per category, all supplied by the caller. As in EventChannels,
     * names do not follow the types; mediaEvents, for example, is an AdEventDispatcher. It keeps
     * no list and registers nothing.
     */
    public final static class ComponentSet {
        public final AdEventDispatcher mediaEvents;
        public final PlaylistEventDispatcher stateEvents;
        public final PlaybackEventDispatcher bufferEvents;
        public final AudioEventDispatcher errorEvents;
        public final BufferEventDispatcher adEvents;
        public final CaptionEventDispatcher seekEvents;
        public final ControlsEventDispatcher setupEvents;
        public final MetadataEventDispatcher playlistEvents;
        public final LevelsEventDispatcher viewEvents;
        public final SessionEventDispatcher qualityEvents;
        public final ClickEventDispatcher volumeEvents;
        public final MediaLifecycleDispatcher captionEvents;
        public final SeekEventDispatcher2 controlEvents;
        public final ViewableEventDispatcher displayEvents;
        public final VolumeEventDispatcher metaEvents;
        public final PlayerLifecycleEventDispatcher itemEvents;
        public final FullscreenEventDispatcher fullscreenEvents;
        public final CastEventDispatcher sessionEvents;


        /**
         * Each argument is stored as given, with no null checks; the 18 parameter types are all
         * distinct, so two dispatchers cannot be swapped without a compile error.
         */
        public ComponentSet(AdEventDispatcher mediaEvents,
        PlaylistEventDispatcher stateEvents,
        PlaybackEventDispatcher bufferEvents,
        AudioEventDispatcher errorEvents,
        BufferEventDispatcher adEvents,
        CaptionEventDispatcher seekEvents,
        ControlsEventDispatcher setupEvents,
        MetadataEventDispatcher playlistEvents,
        LevelsEventDispatcher viewEvents,
        SessionEventDispatcher qualityEvents,
        ClickEventDispatcher volumeEvents,
        MediaLifecycleDispatcher captionEvents,
        SeekEventDispatcher2 controlEvents,
        ViewableEventDispatcher displayEvents,
        VolumeEventDispatcher metaEvents,
        PlayerLifecycleEventDispatcher itemEvents,
        FullscreenEventDispatcher fullscreenEvents,
        CastEventDispatcher sessionEvents) {
            this.mediaEvents = mediaEvents;
            this.stateEvents = stateEvents;
            this.bufferEvents = bufferEvents;
            this.errorEvents = errorEvents;
            this.adEvents = adEvents;
            this.seekEvents = seekEvents;
            this.setupEvents = setupEvents;
            this.playlistEvents = playlistEvents;
            this.viewEvents = viewEvents;
            this.qualityEvents = qualityEvents;
            this.volumeEvents = volumeEvents;
            this.captionEvents = captionEvents;
            this.controlEvents = controlEvents;
            this.displayEvents = displayEvents;
            this.metaEvents = metaEvents;
            this.itemEvents = itemEvents;
            this.fullscreenEvents = fullscreenEvents;
            this.sessionEvents = sessionEvents;
        }
    }

    /**
     * Pairs one channel set with two dispatcher sets. primaryHandler and secondaryHandler share a
     * type, so only the argument order at construction tells them apart.
     */
    public final static class ChannelGroup {
        public final EventChannels channels;
        public final ComponentSet primaryHandler;
        public final ComponentSet secondaryHandler;

        /**
         * No checks are made: either handler set may be null, or both may be the same instance.
         */
        public ChannelGroup(EventChannels channels, ComponentSet primaryHandler, ComponentSet secondaryHandler) {
            this.channels = channels;
            this.primaryHandler = primaryHandler;
            this.secondaryHandler = secondaryHandler;
        }
    }
}
