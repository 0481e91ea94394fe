/*
 * Routes the two audio-track event types to their listeners after the base class has moved
 * delivery onto the handler's thread.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.AudioTrackEvent;
import app.player.event.AudioTracksEvent;
import app.player.event.EventMarker;
import app.player.event.PlayerEvent;
import app.player.event.listener.AudioTrackListener;
import app.player.event.listener.AudioTracksListener;

import com.longtailvideo.jwplayer.bridge.webinterface.events.AudioTrackEvents;

import java.util.Set;

public final class AudioEventDispatcher extends BaseEventDispatcher<AudioTrackEvents> {
    public AudioEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(AudioTrackEvents js_event, Set<EventMarker> listeners, PlayerEvent eventData) {
        AudioTracksEvent tracksEvent;
        AudioTrackEvent event;
        // There is no default branch, so any other enum value, if one exists, falls out of the
        // switch and notifies nobody.
        switch(js_event) {
            case AUDIO_TRACK_CHANGED:
                // The payload must be an AudioTrackEvent for a track change, or the cast throws
                // before any listener runs.
                event = (AudioTrackEvent) eventData;
                for(EventMarker listener : listeners) {
                    ((AudioTrackListener) listener).onAudioTrackChanged(event);
                }
                break;
            case AUDIO_TRACKS:
                // The track list arrives as a single AudioTracksEvent, and every
                // AudioTracksListener receives that same instance.
                tracksEvent = (AudioTracksEvent) eventData;
                for(EventMarker listener : listeners) {
                    ((AudioTracksListener) listener).onAudioTracks(tracksEvent);
                }
                break;
        }
    }
}
