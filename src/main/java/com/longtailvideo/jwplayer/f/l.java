/*
 * Keeps a running snapshot of player state by listening to playback, ad, playlist, track, volume,
 * view and cast events and copying each event's values into fields. The constructor seeds defaults
 * from the config and subscribes this object to every event source it is given; after that, each
 * callback overwrites only the fields its event carries. i() rebuilds the snapshot from the
 * current config, d() clears playback progress, and a playlist-item change clears per-item data.
 * Content and ad timing share one duration field, and the last content duration is kept aside so
 * it can be put back when an ad break ends.
 */
package com.longtailvideo.jwplayer.f;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.player.sdk.api.MenuType;
import app.player.sdk.api.PlaybackState;
import app.player.event.AdBreakEvent;
import app.player.event.AdEvent;
import app.player.sdk.api.event.AdPauseEvent;
import app.player.event.AdTimeEvent;
import app.player.event.AudioTrackEvent;
import app.player.event.AudioTracksEvent;
import app.player.event.BufferChangeEvent;
import app.player.sdk.api.event.BufferEvent;
import app.player.event.CaptionsEvent;
import app.player.sdk.api.event.CastEvent;
import app.player.event.ErrorEvent;
import app.player.event.FlagEvent;
import app.player.sdk.api.event.FullscreenEvent;
import app.player.event.IndexEvent;
import app.player.event.LevelChangedEvent;
import app.player.event.LoadStateEvent;
import app.player.event.MediaEvent;
import app.player.sdk.api.event.PauseEvent;
import app.player.sdk.api.event.PlaybackRateEvent;
import app.player.event.PlaylistEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.QualityLevelsEvent;
import app.player.event.RateEvent;
import app.player.event.ResourceEntryEvent;
import app.player.sdk.api.event.SeekEvent;
import app.player.event.StopEvent;
import app.player.sdk.api.event.TimeEvent;
import app.player.event.ToggleEvent;
import app.player.event.ViewableEvent;
import app.player.event.VisualQualityEvent;
import app.player.event.VolumeEvent;
import app.player.event.WarningEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdCompleteListener;
import app.player.event.listener.AdImpressionListener;
import app.player.event.listener.AdPauseListener;
import app.player.event.listener.AdPlayListener;
import app.player.event.listener.AdTimeListener;
import app.player.event.listener.CastListener;
import app.player.event.listener.AudioTrackListener;
import app.player.event.listener.AudioTracksListener;
import app.player.event.listener.BufferChangeListener;
import app.player.event.listener.BufferListener;
import app.player.event.listener.CaptionsChangedListener;
import app.player.event.listener.CaptionsListListener;
import app.player.event.listener.CompleteListener;
import app.player.event.listener.ControlBarListener;
import app.player.event.listener.ErrorListener;
import app.player.event.listener.FullscreenListener;
import app.player.event.listener.IdleListener;
import app.player.event.listener.LevelChangedListener;
import app.player.event.listener.QualityLevelsListener;
import app.player.event.listener.MuteListener;
import app.player.event.listener.PauseListener;
import app.player.event.listener.PlayListener;
import app.player.event.listener.PlaybackRateListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.PlaylistListener;
import app.player.event.listener.SeekedListener;
import app.player.event.listener.SetupErrorListener;
import app.player.event.listener.TimeListener;
import app.player.event.listener.ViewableListener;
import app.player.event.listener.VisualQualityListener;
import app.player.event.listener.VolumeListener;
import app.player.sdk.api.media.ads.AdFormat;
import app.player2.PlayerControls;

import java.util.List;

public final class l implements AdBreakEndListener, AdCompleteListener, AdImpressionListener, AdPauseListener, AdPlayListener, AdTimeListener, CastListener, AudioTrackListener, AudioTracksListener, BufferChangeListener, BufferListener, CaptionsChangedListener, CaptionsListListener, CompleteListener, ControlBarListener, ErrorListener, FullscreenListener, IdleListener, LevelChangedListener, QualityLevelsListener, MuteListener, PauseListener, PlayListener, PlaybackRateListener, PlaylistItemListener, PlaylistListener, SeekedListener, SetupErrorListener, TimeListener, ViewableListener, VisualQualityListener, VolumeListener, k_2 {
    /**
     * Current config; replaced wholesale by a(PlayerConfig) and by b(boolean), which stores a
     * rebuilt copy rather than editing this one.
     */
    public PlayerConfig a_4;
    public List<PlaylistItem> c;
    /**
     * Index of m within c; i() resets it to 0 and onPlaylistItem takes it from the event.
     */
    public int d;
    public PlaybackState b;
    public PlaylistItem m;
    /**
     * True from onAdPlay until the next play, complete, idle, error, ad-complete, ad-break-end or
     * playlist-item event.
     */
    public boolean t;
    /**
     * Format from the last ad impression; every path that clears the ad flag also nulls this.
     */
    public AdFormat z;
    /**
     * Playback position as reported by time and seek events; ad time events write i instead.
     */
    public double h;
    /**
     * Duration of whatever is playing: content duration from onTime, ad duration from onAdTime,
     * and the saved content duration again after onAdBreakEnd.
     */
    public double j;
    public double i;
    /**
     * Buffer percent from the last buffer-change event, reset to 0 whenever progress is cleared.
     */
    public int w;
    public boolean y;
    public boolean x;
    public boolean p_2;
    /**
     * Muted flag; set from config, mute events and a(boolean), none of which touch s_2.
     */
    public boolean r;
    /**
     * Volume, starting at 100, or 0 when the config starts muted; only volume events change it
     * afterwards.
     */
    public int s_2;
    public double u;
    public boolean e;
    public boolean q;
    public List<QualityLevel> g;
    /**
     * Selected quality index, -1 when j() has cleared the level list; n and k follow the same -1
     * rule for audio and captions.
     */
    public int f_4;
    public VisualQualityEvent v;
    public List<AudioTrack> o;
    public int n;
    public List<Caption> l_2;
    public int k;

    private boolean A;
    /**
     * Last content duration from onTime, kept so onAdBreakEnd can restore j after ad time events
     * overwrote it.
     */
    private double B;
    /**
     * Last ad duration from onAdTime; starts at -1 here, while every reset path sets it to 0.
     */
    private double C;

    /**
     * Seeds defaults before subscribing, so values read before any event arrives already reflect
     * the config's controls and mute settings.
     */
    public l(final com.longtailvideo.jwplayer.f.a.a.n_2 playbackEvents, final com.longtailvideo.jwplayer.f.a.a.a adEvents, final com.longtailvideo.jwplayer.f.a.a.b_2 audioEvent, final com.longtailvideo.jwplayer.f.a.a.c_2 bufferEvent, final com.longtailvideo.jwplayer.f.a.a.d_2 captionEvents, final com.longtailvideo.jwplayer.f.a.a.o_2 playlistEvents, final com.longtailvideo.jwplayer.f.a.a.p levelEvents, com.longtailvideo.jwplayer.f.a.a.s timeEvents, final com.longtailvideo.jwplayer.f.a.a.v volumeEvents, com.longtailvideo.jwplayer.f.a.a.f_2 controlEvents, com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents, com.longtailvideo.jwplayer.f.a.a.j_2 playerLifecycleEvents, com.longtailvideo.jwplayer.f.a.a.e_2 castEvents, com.longtailvideo.jwplayer.f.a.a.u viewableEvents, PlayerConfig config) {
        this.b = PlaybackState.IDLE;
        this.C = -1.0D;
        this.s_2 = 100;
        this.u = 1.0D;
        this.a_4 = config;
        this.p_2 = this.a_4.n().w();
        this.r = this.a_4.f();
        // Muted start means volume 0; i() applies the same rule but also sets 100 explicitly when
        // not muted.
        if (this.r) {
            this.s_2 = 0;
        }

        // Registers this object once per event type on each source; each registration routes that
        // event to the matching callback below.
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        captionEvents.a(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, this);
        captionEvents.a(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, this);
        fullscreenEvents.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.IDLE, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.COMPLETE, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        playerLifecycleEvents.a(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);
        playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, this);
        playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST, this);
        timeEvents.a(com.longtailvideo.jwplayer.f.a.b.p.TIME, this);
        timeEvents.a(com.longtailvideo.jwplayer.f.a.b.p.SEEKED, this);
        levelEvents.a(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, this);
        levelEvents.a(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, this);
        audioEvent.a(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACKS, this);
        audioEvent.a(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACK_CHANGED, this);
        volumeEvents.a(com.longtailvideo.jwplayer.f.a.b.s.MUTE, this);
        volumeEvents.a(com.longtailvideo.jwplayer.f.a.b.s.VOLUME, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PLAYBACK_RATE_CHANGED, this);
        controlEvents.a(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLBAR_VISIBILITY, this);
        bufferEvent.a(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, this);
        levelEvents.a(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_PLAY, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_PAUSE, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_COMPLETE, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_TIME, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_IMPRESSION, this);
        castEvents.a(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, this);
        viewableEvents.a(com.longtailvideo.jwplayer.f.a.b.r.VIEWABLE, this);
    }

    @Override
    public final void a(boolean muted) {
        this.r = muted;
    }

    @Override
    public final boolean c() {
        return r;
    }

    /**
     * Rebuilds the config with the controls container shown or hidden, swaps in the new config,
     * then records the new visibility in p_2.
     */
    public final void b(boolean value) {
        MenuType view = value ? MenuType.PLAYER_CONTROLS_CONTAINER : MenuType.PLAYER_CONTROLS_CONTAINER;
        PlayerControls controls = value
                ? (new PlayerControls.ControlsBuilder(a_4.t_2))
                .show(view).build()
                : (new PlayerControls.ControlsBuilder(a_4.t_2))
                .hide(view).build();
        this.a_4 = (new PlayerConfig.c_2(this.a_4)).O(controls).f();
        this.p_2 = value;
    }

    @Override
    public final void d() {
        this.b = PlaybackState.IDLE;
        this.t = false;
        this.z = null;
        this.h = 0.0D;
        this.i = 0.0D;
        this.j = 0.0D;
        this.C = 0.0D;
        this.B = 0.0D;
        this.w = 0;
        this.v = null;
        this.q = false;
    }

    /**
     * Full reset from the current config: playlist and first item, controls visibility, mute and
     * volume, rate 1.0, track lists, and all timing and buffer values.
     */
    public final void i() {
        this.b = PlaybackState.IDLE;
        this.c = this.a_4.j();
        this.m = null;
        this.d = 0;
        // A null or empty playlist leaves m null instead of failing on get(0).
        if (this.c != null && this.c.size() > this.d) {
            this.m = this.c.get(this.d);
        }

        this.p_2 = this.a_4.n().w();
        this.r = this.a_4.f();
        if (this.r) {
            this.s_2 = 0;
        } else {
            this.s_2 = 100;
        }

        this.q = false;
        this.u = 1.0D;
        j();
        this.h = 0.0D;
        this.i = 0.0D;
        this.j = 0.0D;
        this.C = 0.0D;
        this.B = 0.0D;
        this.w = 0;
    }

    /**
     * Drops the quality, audio and caption lists and the visual-quality event, and marks every
     * selection as -1, meaning no list is known.
     */
    private void j() {
        this.g = null;
        this.o = null;
        this.v = null;
        this.l_2 = null;
        this.f_4 = -1;
        this.n = -1;
        this.k = -1;
    }

    @Override
    public final void onAdBreakEnd(MediaEvent event) {
        this.j = this.B;
        this.t = false;
        this.z = null;
    }

    @Override
    public final void onAdComplete(ResourceEntryEvent event) {
        if (event.getAdFormat() == AdFormat.IMA_DAI) {
            b = PlaybackState.PLAYING;
        } else {
            b = PlaybackState.COMPLETE;
        }

        t = false;
        z = null;
        C = 0.0D;
        i = 0.0D;
    }

    @Override
    public final void onAdImpression(AdEvent event) {
        this.z = event.getAdFormat();
    }

    @Override
    public final void onAdPause(AdPauseEvent event) {
        this.b = PlaybackState.PAUSED;
    }

    @Override
    public final void onAdPlay(AdBreakEvent event) {
        this.b = PlaybackState.PLAYING;
        this.t = true;
    }

    @Override
    public final void onAdTime(AdTimeEvent event) {
        this.i = event.getPosition();
        this.j = event.getDuration();
        this.C = event.getDuration();
    }

    @Override
    public final void onAudioTrackChanged(AudioTrackEvent event) {
        this.n = event.getCurrentTrack();
    }

    @Override
    public final void onAudioTracks(AudioTracksEvent event) {
        this.o = event.getTracks();
        this.n = event.getCurrentTrack();
    }

    @Override
    public final void onBuffer(BufferEvent event) {
        this.b = PlaybackState.BUFFERING;
    }

    @Override
    public final void onBufferChange(BufferChangeEvent event) {
        this.w = event.getBufferPercent();
    }

    @Override
    public final void onCaptionsChanged(IndexEvent event) {
        this.k = event.getCurrentTrack();
    }

    @Override
    public final void onCaptionsList(CaptionsEvent event) {
        this.l_2 = event.getTracks();
        this.k = event.getCurrentTrack();
    }

    @Override
    public final void onCast(CastEvent event) {
        this.y = event.isActive();
    }

    @Override
    public final void onComplete(LoadStateEvent event) {
        this.b = PlaybackState.COMPLETE;
        this.t = false;
        this.z = null;
    }

    @Override
    public final void a(PlayerConfig config) {
        this.a_4 = config;
    }

    @Override
    public final void onControlBarVisibilityChanged(ToggleEvent event) {
        this.q = event.isVisible();
    }

    @Override
    public final void onError(ErrorEvent event) {
        this.b = PlaybackState.ERROR;
        this.t = false;
        this.z = null;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        this.e = event.isFullscreen();
    }

    @Override
    public final double e() {
        return this.B;
    }

    @Override
    public final boolean f() {
        return this.A;
    }

    @Override
    public final boolean g() {
        return this.x;
    }

    @Override
    public final PlayerConfig h() {
        return this.a_4;
    }

    @Override
    public final void onIdle(StopEvent event) {
        this.b = PlaybackState.IDLE;
        this.t = false;
        this.z = null;
    }

    @Override
    public final void onLevels(QualityLevelsEvent event) {
        this.g = event.getLevels();
        this.f_4 = event.getCurrentLevel();
    }

    @Override
    public final void onLevelsChanged(LevelChangedEvent event) {
        this.f_4 = event.getCurrentLevel();
    }

    @Override
    public final void onMute(FlagEvent event) {
        this.r = event.isMuted();
    }

    @Override
    public final void onPause(PauseEvent event) {
        this.b = PlaybackState.PAUSED;
    }

    @Override
    public final void onPlay(RateEvent event) {
        this.b = PlaybackState.PLAYING;
        this.t = false;
        this.z = null;
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateEvent event) {
        this.u = event.getRate();
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        this.c = event.getPlaylist();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        this.d = event.getIndex();
        this.m = event.getItem();
        this.t = false;
        this.z = null;
        j();
        this.h = 0.0D;
        this.i = 0.0D;
        this.j = 0.0D;
        this.C = 0.0D;
        this.B = 0.0D;
        this.w = 0;
    }

    @Override
    public final void onSeeked(SeekEvent event) {
        this.h = event.getPosition();
    }

    @Override
    public final void onSetupError(WarningEvent event) {
        this.b = PlaybackState.ERROR;
    }

    @Override
    public final void onTime(TimeEvent event) {
        this.h = event.getPosition();
        this.j = event.getDuration();
        this.B = event.getDuration();
    }

    @Override
    public final PlaybackState a() {
        return this.b;
    }

    @Override
    public final void onViewable(ViewableEvent event) {
        this.A = event.isViewable();
    }

    @Override
    public final void onVisualQuality(VisualQualityEvent event) {
        this.v = event;
    }

    @Override
    public final void onVolume(VolumeEvent event) {
        this.s_2 = event.getVolume();
    }

    @Override
    public final double b() {
        return this.h;
    }
}
