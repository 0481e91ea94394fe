/*
 * Points the device volume keys at the music stream when playback is about to start, and back at
 * the default stream on complete or pause. The constructor registers the instance as a listener,
 * so creating one is enough to wire it up. Each callback acts only when the context is an
 * Activity.
 */
package com.longtailvideo.jwplayer.bridge;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.longtailvideo.jwplayer.event.dispatch.AdEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaybackEventDispatcher;

import com.longtailvideo.jwplayer.bridge.event.types.CastPlayerEvents;
import com.longtailvideo.jwplayer.bridge.event.types.PlayerEvents;

import app.player.event.BeforePlayEvent;
import app.player.event.StopEvent;
import app.player.event.TrackEvent;
import app.player.event.listener.BeforePlayListener;
import app.player.event.listener.CompleteListener;
import app.player.event.listener.PauseListener;

public final class VolumeStreamController implements BeforePlayListener, CompleteListener, PauseListener {

    private Context context;

    public VolumeStreamController(Context context, PlaybackEventDispatcher playbackDispatcher, AdEventDispatcher adDispatcher) {
        this.context = context;
        // The before-play event comes from the ad dispatcher, while complete and pause come from
        // the playback dispatcher.
        adDispatcher.addListener(PlayerEvents.BEFORE_PLAY, this);
        playbackDispatcher.addListener(CastPlayerEvents.COMPLETE, this);
        playbackDispatcher.addListener(CastPlayerEvents.PAUSE, this);
    }

    @Override
    public void onBeforePlay(BeforePlayEvent event) {
        // setVolumeControlStream is an Activity method, so any other kind of context, such as an
        // application context, is ignored without error.
        if (this.context instanceof Activity) ((Activity) this.context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onComplete(StopEvent event) {
        if (this.context instanceof Activity) ((Activity) this.context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    @Override
    public void onPause(TrackEvent event) {
        if (this.context instanceof Activity) ((Activity) this.context).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
