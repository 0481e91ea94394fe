/*
 * Drives the main controls overlay from player events. Callbacks set Boolean and String holders
 * for buffering, loading, live edge, seek bar, cast and AirPlay buttons, title and fullscreen, and
 * most of them also recompute visibility from playback state, the lock and the state's t flag.
 * onSetup passes the callbacks for each event type to the a methods of the sources and onTeardown
 * passes them to b; onTeardown clears playerConfig and onRelease clears most sources and the
 * player, so callbacks that read them must not run afterwards. Flags carry state between events:
 * adBreakPending and interactionPending defer work to the next play or visibility call, atLiveEdge
 * and beyondLiveEdge stop onTime from repeating updates, and playlistSize decides the seek bar.
 */
package player.viewmodel;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.e_2;
import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.event.dispatch.j_2;
import com.longtailvideo.jwplayer.f.a.b.g_2;
import com.longtailvideo.jwplayer.bridge.l;
import com.longtailvideo.jwplayer.pip.b_2;
import com.longtailvideo.jwplayer.player.k_2;

import app.player2.PlayerControls;
import app.player.core.state.MediaItem2;
import app.player.event.PlayTrigger;
import app.player.event.BitrateEvent;
import app.player.event.ConfigEvent;
import app.player.event.CoordinateEvent;
import app.player.event.DurationEvent;
import app.player.event.ErrorEvent;
import app.player.event.FlagEvent2;
import app.player.event.FlagsEvent;
import app.player.event.LoadStateEvent;
import app.player.event.MediaEvent;
import app.player.event.PlaylistEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.RangeEvent;
import app.player.event.ReadyEvent;
import app.player.event.ResourceEvent;
import app.player.event.TrackEvent;
import app.player.event.WarningEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.BufferListener;
import app.player.event.listener.CastListener;
import app.player.event.listener.ErrorListener;
import app.player.event.listener.FullscreenListener;
import app.player.event.listener.PauseListener;
import app.player.event.listener.PlayListener;
import app.player.event.listener.PlayerReadyListener;
import app.player.event.listener.PlaylistItemChangedListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.PlaylistListener;
import app.player.event.listener.SeekListener;
import app.player.event.listener.SeekedListener;
import app.player.event.listener.SetupErrorListener;
import app.player.event.listener.TimeListener;
import app.ui.controls.AutoHideController;
import app.ui.controls.AutoHideListener;
import app.ui.controls.PlayerStateTracker;
import app.ui.controls.CastingSource;

import d.t.t;

public final class PlayerViewModel extends ToggleMenuItem
        implements AdBreakEndListener, AdBreakStartListener, CastListener, BufferListener, ErrorListener, FullscreenListener, PauseListener, PlayListener, PlaylistItemChangedListener, PlaylistItemListener, PlaylistListener, PlayerReadyListener, SeekListener, SeekedListener, SetupErrorListener, TimeListener {
    public com.longtailvideo.jwplayer.f.v playerInstance;
    public final PlayerControls interactionHandler;
    public k_2 uiController;
    public j_2 setupEvents;
    public com.longtailvideo.jwplayer.f.a.a.n_2 timeEvents;
    public com.longtailvideo.jwplayer.f.a.a.o_2 playlistEvents;
    public com.longtailvideo.jwplayer.f.a.a.s seekEvents;
    public com.longtailvideo.jwplayer.f.a.a.a adEvents;
    public AdViewModel2 adPlaybackView;
    public com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents;
    public e_2 castEvents;
    public final l playerState;
    /**
     * Set by onError and onSetupError and cleared by restartState; while it is set, onFullscreen
     * keeps the cast and AirPlay buttons off.
     */
    public boolean hasError = false;
    /**
     * Set by restartState and by every ad break end; the next onPlay clears it, recomputes
     * visibility and schedules auto-hide once.
     */
    public boolean adBreakPending = false;
    /**
     * Set by restartState on ready; the next unfrozen applyVisibility clears it and starts
     * playback with the INTERACTION trigger, while onPlay and onPlaylistItemChanged clear it
     * without playing.
     */
    public boolean interactionPending = false;
    /**
     * Copied from the cast event's autostart flag in onCast and reset to false in onSetup and
     * restartState.
     */
    public boolean castActive;
    /**
     * Read only in onPlay, where it is copied into visibleLive.
     */
    public boolean fullscreenRequested;
    public b_2.b_3 pipState;
    /**
     * atLiveEdge and beyondLiveEdge remember whether the last time event was at the live edge or
     * behind it, so onTime can skip a repeat of the same position class.
     */
    public boolean atLiveEdge = false;
    public boolean beyondLiveEdge = false;
    /**
     * Index of the current item, taken from each playlist-item event.
     */
    public int playlistIndex = 0;
    public PlayerConfig playerConfig;
    /**
     * Item count from the last playlist event; onPause and onPlay show the seek bar only when it
     * is above one.
     */
    public int playlistSize = 0;
    public t<Boolean> controlsVisibleLive;
    public t<Boolean> adPlayingLive;
    public t<Boolean> seekBarLive;
    public t<Boolean> liveEdgeLive;
    public t<Boolean> liveEdgeFlagLive;
    public t<Boolean> bufferingLive;
    public t<Boolean> loadingLive;
    public t<Boolean> fullscreenLive;
    public t<String> titleLive;
    public t<Boolean> castButtonLive;
    public t<String> subtitleLive;
    public t<Boolean> airPlayLive;
    public t<Boolean> visibleLive;
    public t<Boolean> castingLive;
    public t<Boolean> idleLive;
    /**
     * Read from the config in onSetup.
     */
    public boolean resumeOnPlay;
    public CastingSource fullscreenHost;

    public PlayerViewModel(PlayerStateTracker stateTracker, com.longtailvideo.jwplayer.f.v playerInstance, PlayerControls interactionHandler, k_2 uiController, j_2 setupEvents, f_2 controlsEvents, com.longtailvideo.jwplayer.f.a.a.n_2 timeEvents, com.longtailvideo.jwplayer.f.a.a.o_2 playlistEvents, com.longtailvideo.jwplayer.f.a.a.s seekEvents, com.longtailvideo.jwplayer.f.a.a.a adEvents, com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents, e_2 castEvents, AutoHideController autoHideController, AutoHideListener autoHideListener, AdViewModel2 adPlaybackView, l playerState, CastingSource fullscreenHost) {
        super(controlsEvents, autoHideListener, stateTracker, autoHideController);
        // Every holder starts empty; onSetup gives all but visibleLive a first value, and
        // visibleLive first gets one in restartState, resetControls or onPlay.
        this.controlsVisibleLive = new t<>();
        this.adPlayingLive = new t<>();
        this.seekBarLive = new t<>();
        this.liveEdgeLive = new t<>();
        this.liveEdgeFlagLive = new t<>();
        this.bufferingLive = new t<>();
        this.loadingLive = new t<>();
        this.fullscreenLive = new t<>();
        this.titleLive = new t<>();
        this.castButtonLive = new t<>();
        this.subtitleLive = new t<>();
        this.airPlayLive = new t<>();
        this.visibleLive = new t<>();
        this.castingLive = new t<>();
        this.idleLive = new t<>();
        this.playerState = playerState;
        this.fullscreenHost = fullscreenHost;
        this.playerInstance = playerInstance;
        this.interactionHandler = interactionHandler;
        this.uiController = uiController;
        this.setupEvents = setupEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;
        this.adEvents = adEvents;
        this.adPlaybackView = adPlaybackView;
        this.fullscreenEvents = fullscreenEvents;
        this.castEvents = castEvents;
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);
        this.playerConfig = config;
        // All indicators start off and idleLive on, matching a player that has not loaded anything
        // yet.
        this.controlsVisibleLive.o(false);
        this.adPlayingLive.o(false);
        this.seekBarLive.o(false);
        this.liveEdgeLive.o(false);
        this.bufferingLive.o(false);
        this.liveEdgeFlagLive.o(false);
        this.loadingLive.o(false);
        this.fullscreenLive.o(false);
        this.castingLive.o(false);
        this.idleLive.o(true);
        this.setupEvents.a(g_2.READY, this);
        this.setupEvents.a(g_2.SETUP_ERROR, this);
        this.timeEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        this.timeEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        this.timeEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        this.timeEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        this.playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_COMPLETE, this);
        this.playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, this);
        this.playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST, this);
        this.seekEvents.a(com.longtailvideo.jwplayer.f.a.b.p.SEEKED, this);
        this.seekEvents.a(com.longtailvideo.jwplayer.f.a.b.p.SEEK, this);
        this.seekEvents.a(com.longtailvideo.jwplayer.f.a.b.p.TIME, this);
        this.adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        this.adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        this.fullscreenEvents.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        this.castEvents.a(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, this);
        // Title and subtitle start as empty strings, the same fallback onPlaylistItem uses for
        // missing values.
        this.titleLive.o("");
        this.subtitleLive.o("");
        // Initial button state comes only from the config options; later events also take casting
        // and error state into account.
        this.castButtonLive.o(config.e());
        this.airPlayLive.o(config.d());
        this.castActive = false;
        this.resumeOnPlay = config.n().n();
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        this.setupEvents.b(g_2.SETUP_ERROR, this);
        this.setupEvents.b(g_2.READY, this);
        this.timeEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        this.timeEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        this.timeEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        this.timeEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        this.playlistEvents.b(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_COMPLETE, this);
        this.playlistEvents.b(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, this);
        this.playlistEvents.b(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST, this);
        this.seekEvents.b(com.longtailvideo.jwplayer.f.a.b.p.SEEK, this);
        this.seekEvents.b(com.longtailvideo.jwplayer.f.a.b.p.SEEKED, this);
        this.seekEvents.b(com.longtailvideo.jwplayer.f.a.b.p.TIME, this);
        this.adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        this.adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        this.fullscreenEvents.b(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        this.castEvents.b(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, this);
        // onPlay, onFullscreen and onPlaylistItemChanged read playerConfig, so none of them may
        // run after teardown.
        this.playerConfig = null;
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // castEvents, playerState and the holders are kept; the player, UI controller, the other
        // event sources and the fullscreen host are dropped.
        this.playerInstance = null;
        this.uiController = null;
        this.timeEvents = null;
        this.playlistEvents = null;
        this.seekEvents = null;
        this.setupEvents = null;
        this.adEvents = null;
        this.fullscreenEvents = null;
        this.fullscreenHost = null;
    }

    /**
     * Applies a requested visibility unless the overlay is frozen. When interactionPending is set,
     * the first unfrozen call also starts playback with the INTERACTION trigger and schedules
     * auto-hide again, even for visible false: after onReady, applyVisibility(false) in a playing
     * state hides the controls, plays, and schedules auto-hide.
     */
    public final void applyVisibility(boolean visible) {
        MediaItem2 state = this.playerState.b;
        boolean frozen;
        // Nothing changes once playback failed or completed, or while either controller flag is set.
        if (state != MediaItem2.ERROR && state != MediaItem2.COMPLETE && !this.menuRegistry.forcedVisible && !this.menuRegistry.casting) {
            frozen = false;
        } else {
            frozen = true;
        }

        if (!frozen) {
            this.setVisible(visible);
            if (visible) {
                // Auto-hide is scheduled only when the controls are being shown.
                this.scheduleAutoHide();
            }

            if (this.interactionPending) {
                this.interactionPending = false;
                this.interactionHandler.playWithReason(PlayTrigger.INTERACTION);
                this.scheduleAutoHide();
            }

        }
    }

    /**
     * Used after errors: visibility comes from shouldShowControls, and every indicator, idleLive
     * included, is turned off.
     */
    public final void resetControls() {
        this.setVisible(this.shouldShowControls());
        this.seekBarLive.o(false);
        this.liveEdgeLive.o(false);
        this.liveEdgeFlagLive.o(false);
        this.bufferingLive.o(false);
        this.loadingLive.o(false);
        this.controlsVisibleLive.o(false);
        this.adPlayingLive.o(false);
        this.visibleLive.o(false);
        this.idleLive.o(false);
    }

    /**
     * Allows the controls only in BUFFERING, ERROR, PAUSED or COMPLETE or when playerState.y is
     * set, and blocks them whenever playerState.t or locked is set. For example PLAYING with y
     * false gives false, and PAUSED with t false and unlocked gives true.
     */
    public final boolean shouldShowControls() {
        l state = this.playerState;
        MediaItem2 current = state.b;
        boolean show = false;
        boolean stateAllows;
        if (current != MediaItem2.BUFFERING && current != MediaItem2.ERROR && !state.y && current != MediaItem2.PAUSED && current != MediaItem2.COMPLETE) {
            stateAllows = false;
        } else {
            stateAllows = true;
        }

        boolean blocked;
        if (this.playerState.t || this.locked) {
            blocked = true;
        } else {
            blocked = false;
        }

        if (stateAllows && !blocked) {
            show = true;
        }

        return show;
    }

    @Override
    public final void setLocked(boolean locked) {
        // An unchanged value returns early, so super and the visibility recompute run only on a
        // real change.
        if (this.locked == locked) {
            return;
        }

        super.setLocked(locked);
        // Locking hides the controls because shouldShowControls then returns false; unlocking
        // shows them again only in states that method allows.
        this.setVisible(this.shouldShowControls());
    }

    /**
     * Unlike applyVisibility, this plays whatever the state, the frozen flags or
     * interactionPending hold.
     */
    public final void onUserInteraction() {
        this.interactionHandler.playWithReason(PlayTrigger.INTERACTION);
        this.scheduleAutoHide();
    }

    /**
     * Runs on each ready event: clears the error and the lock, arms both pending flags, forces the
     * controls shown, and turns the cast and AirPlay buttons off until a fullscreen, play or
     * item-change event sets them again.
     */
    public final void restartState() {
        this.hasError = false;
        this.locked = false;
        this.interactionPending = true;
        this.castActive = false;
        this.adBreakPending = true;
        this.controlsVisibleLive.o(true);
        this.adPlayingLive.o(false);
        this.bufferingLive.o(false);
        this.loadingLive.o(false);
        this.seekBarLive.o(false);
        this.liveEdgeLive.o(false);
        this.liveEdgeFlagLive.o(false);
        this.idleLive.o(true);
        this.castButtonLive.o(false);
        this.airPlayLive.o(false);
        this.visibleLive.o(false);
        this.setVisible(true);
    }

    @Override
    public final void onAdBreakEnd(MediaEvent event) {
        // Only marks the need; the visibility recompute and auto-hide happen on the next onPlay.
        this.adBreakPending = true;
    }

    @Override
    public final void onAdBreakStart(ResourceEvent event) {
        // The controls are hidden for the break whatever the lock or the state.
        this.setVisible(false);
    }

    @Override
    public final void onBuffer(LoadStateEvent event) {
        // Controls show while buffering unless playerState.t or the lock blocks them; here
        // loadingLive is the indicator turned on, whereas onPlaylistItemChanged turns on
        // bufferingLive.
        this.setVisible(!this.playerState.t && !this.locked);
        this.bufferingLive.o(false);
        this.controlsVisibleLive.o(false);
        this.adPlayingLive.o(false);
        this.loadingLive.o(true);
    }

    @Override
    public final void onCast(FlagsEvent event) {
        // Playback indicators are cleared and loading shown first; when the event's autostart flag
        // is false the controls-visible flag is restored and loading cleared again, so only an
        // active cast keeps loading on.
        this.seekBarLive.o(false);
        this.liveEdgeLive.o(false);
        this.liveEdgeFlagLive.o(false);
        this.bufferingLive.o(false);
        this.controlsVisibleLive.o(false);
        this.adPlayingLive.o(false);
        this.loadingLive.o(true);
        this.castActive = event.getAutostart();
        if (!this.castActive) {
            this.controlsVisibleLive.o(true);
            this.adPlayingLive.o(false);
            this.loadingLive.o(false);
        }

        this.setVisible(this.shouldShowControls());
    }

    @Override
    public final void onError(ErrorEvent event) {
        // hasError stays set until restartState runs on the next ready event.
        this.hasError = true;
        this.resetControls();
    }

    @Override
    public final void onFullscreen(FlagEvent2 event) {
        // castingLive and fullscreenLive both take the event's flag, and castingLive then gates
        // the buttons in onPlay and onPlaylistItemChanged.
        this.castingLive.o(event.getFlag());
        this.fullscreenLive.o(event.getFlag());
        // Each button needs its config option, the flag and no earlier error: option on, flag true
        // and hasError true gives false.
        this.castButtonLive.o(this.playerConfig.e() && event.getFlag() && !this.hasError);
        this.airPlayLive.o(this.playerConfig.d() && event.getFlag() && !this.hasError);
    }

    @Override
    public final void onPause(TrackEvent event) {
        this.setVisible(!this.playerState.t && !this.locked);
        this.controlsVisibleLive.o(true);
        this.adPlayingLive.o(false);
        this.loadingLive.o(false);
        this.bufferingLive.o(false);
        // With 3 items the seek bar shows; with 1 item, or before any playlist event, it stays
        // off.
        this.seekBarLive.o(this.playlistSize > 1);
        // atLiveEdge starts false, so a pause before any time event also turns both live-edge
        // indicators on.
        if (!this.atLiveEdge) {
            this.liveEdgeLive.o(true);
            this.liveEdgeFlagLive.o(true);
        }

    }

    @Override
    public final void onPlay(ConfigEvent event) {
        // Playback has started, so any deferred interaction play is dropped.
        this.interactionPending = false;
        this.idleLive.o(false);
        this.controlsVisibleLive.o(false);
        this.adPlayingLive.o(true);
        if (!this.atLiveEdge) {
            this.liveEdgeLive.o(true);
            this.liveEdgeFlagLive.o(true);
        }

        this.loadingLive.o(false);
        this.bufferingLive.o(false);
        this.seekBarLive.o(this.playlistSize > 1);
        t<Boolean> castButton = this.castButtonLive;
        boolean showCast;
        // The cast button needs its config option, castingLive set and true, and j() false on the
        // object from playerInstance.f_4.a(); an unset castingLive counts as false.
        if (this.playerConfig.e() && this.castingLive.f() != null && (Boolean) this.castingLive.f() && !((com.longtailvideo.jwplayer.f.b.c_2) this.playerInstance.f_4.a()).j()) {
            showCast = true;
        } else {
            showCast = false;
        }

        castButton.o(showCast);
        t<Boolean> airPlay = this.airPlayLive;
        boolean showAirPlay;
        // AirPlay uses the same test with its own config option.
        if (this.playerConfig.d() && this.castingLive.f() != null && (Boolean) this.castingLive.f() && !((com.longtailvideo.jwplayer.f.b.c_2) this.playerInstance.f_4.a()).j()) {
            showAirPlay = true;
        } else {
            showAirPlay = false;
        }

        airPlay.o(showAirPlay);
        this.visibleLive.o(this.fullscreenRequested);
        // Runs once after each ad break end or ready event: shows the controls unless blocked and
        // schedules auto-hide.
        if (this.adBreakPending) {
            this.adBreakPending = false;
            this.setVisible(!this.playerState.t && !this.locked);
            this.scheduleAutoHide();
        }

    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // Only the item count is kept; it feeds the seek-bar decision in onPause and onPlay.
        this.playlistSize = event.getItems().size();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A null title or description becomes an empty string, so these holders never receive null
        // from here.
        String title = event.getItem().n();
        String subtitle = "";
        if (title == null) {
            title = "";
        }

        String description = event.getItem().b();
        if (description != null) {
            subtitle = description;
        }

        this.titleLive.o(title);
        this.subtitleLive.o(subtitle);
        this.playlistIndex = event.getIndex();
        // The lock is cleared without recomputing visibility; the next event that calls setVisible
        // applies it.
        this.locked = false;
    }

    @Override
    public final void onReady(DurationEvent event) {
        // Every ready event resets the overlay through restartState.
        this.restartState();
    }

    @Override
    public final void onSeek(CoordinateEvent event) {
        // When playerInstance.i is null or its a() is false, the controls are hidden for the seek;
        // onSeeked shows them again under the same test.
        com.jwplayer.b.g_2 seekable = this.playerInstance.i;
        boolean handled;
        if (seekable != null && seekable.a()) {
            handled = true;
        } else {
            handled = false;
        }

        if (!handled) {
            this.setVisible(false);
        }

    }

    @Override
    public final void onSeeked(BitrateEvent event) {
        // Shows the controls when the test fails, ignoring the lock and the playback state.
        com.jwplayer.b.g_2 seekable = this.playerInstance.i;
        boolean handled;
        if (seekable != null && seekable.a()) {
            handled = true;
        } else {
            handled = false;
        }

        if (!handled) {
            this.setVisible(true);
        }

    }

    @Override
    public final void onSetupError(WarningEvent event) {
        this.hasError = true;
        this.resetControls();
    }

    /**
     * The outer tests skip an event whose position class repeats: end -1 while already at the
     * edge, or below -1 while already beyond it. Example: ends -5, -5, -1 set beyondLiveEdge and
     * both indicators on for the first -5, skip the second, and then the -1 clears beyondLiveEdge,
     * sets atLiveEdge and turns both indicators off. An end above -1 clears both flags without
     * touching the indicators.
     */
    @Override
    public final void onTime(RangeEvent event) {
        // A value of -1 marks the live edge, values below it lie behind the edge.
        if (event.getEnd() != -1.0D || !this.atLiveEdge) {
            if (!(event.getEnd() < -1.0D) || !this.beyondLiveEdge) {
                if (event.getEnd() < -1.0D) {
                    this.beyondLiveEdge = true;
                    this.liveEdgeLive.o(true);
                    this.liveEdgeFlagLive.o(true);
                } else {
                    this.beyondLiveEdge = false;
                }

                if (event.getEnd() == -1.0D) {
                    this.atLiveEdge = true;
                    this.liveEdgeLive.o(false);
                    this.liveEdgeFlagLive.o(false);
                } else {
                    this.atLiveEdge = false;
                }

            }
        }
    }

    @Override
    public final void onPlaylistItemChanged(ReadyEvent event) {
        // A new item drops any deferred interaction play, shows the controls unless blocked, and
        // turns on bufferingLive with the other indicators off.
        this.interactionPending = false;
        this.setVisible(!this.playerState.t && !this.locked);
        this.bufferingLive.o(true);
        this.controlsVisibleLive.o(false);
        this.adPlayingLive.o(false);
        this.seekBarLive.o(false);
        this.liveEdgeLive.o(false);
        this.liveEdgeFlagLive.o(false);
        this.loadingLive.o(false);
        t<Boolean> castButton = this.castButtonLive;
        // Unlike onPlay, both buttons here depend only on their config option and castingLive,
        // without the j() test; the AirPlay branch reaches the same result through nested checks.
        boolean showButton = this.playerConfig.e();
        boolean defaultShow = false;
        boolean showCast;
        if (showButton && this.castingLive.f() != null && (Boolean) this.castingLive.f()) {
            showCast = true;
        } else {
            showCast = false;
        }

        castButton.o(showCast);
        t<Boolean> airPlay = this.airPlayLive;
        showButton = defaultShow;
        if (this.playerConfig.d()) {
            showButton = defaultShow;
            if (this.castingLive.f() != null) {
                showButton = defaultShow;
                if ((Boolean) this.castingLive.f()) {
                    showButton = true;
                }
            }
        }

        airPlay.o(showButton);
        this.idleLive.o(false);
    }
}
