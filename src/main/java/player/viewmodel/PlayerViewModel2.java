/*
 * Turns player events into observable UI state for a player control bar, and turns control-bar
 * actions into calls on the fullscreen, playback and caption controllers. onSetup must run first:
 * it registers this object with every event dispatcher and the listener hub, and gives each state
 * holder its starting value. After that, the event callbacks update the holders and a few plain
 * fields (playPending, captionCount, currentPlaylistIndex, playlistSize), and several callbacks
 * read what others wrote. onTeardown removes exactly the registrations onSetup made, and onRelease
 * then drops the dispatcher and core references, so teardown has to come before release.
 */
package player.viewmodel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.event.dispatch.j_2;
import com.longtailvideo.jwplayer.webinterface.d_2;
import com.longtailvideo.jwplayer.bridge.l;
import com.longtailvideo.jwplayer.player.k_2;

import app.player2.PlayerControls;
import app.player2.SubtitleController;
import app.player.event.BufferChangeEvent;
import app.player.event.CaptionsEvent;
import app.player.event.ConfigEvent;
import app.player.event.CoordinateEvent;
import app.player.event.DurationEvent;
import app.player.event.DurationEvent2;
import app.player.event.ErrorEvent;
import app.player.event.FlagEvent;
import app.player.event.FlagEvent2;
import app.player.event.IndexEvent;
import app.player.event.LoadStateEvent;
import app.player.event.MediaEvent;
import app.player.event.PlaylistEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.RangeEvent;
import app.player.event.RateEvent;
import app.player.event.ReadyEvent;
import app.player.event.ResourceEvent;
import app.player.event.BitrateEvent;
import app.player.event.WarningEvent;
import app.player.event.TrackEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.BufferChangeListener;
import app.player.event.listener.BufferListener;
import app.player.event.listener.CaptionsChangedListener;
import app.player.event.listener.CaptionsListListener;
import app.player.event.listener.ErrorListener;
import app.player.event.listener.DurationListener;
import app.player.event.listener.FullscreenListener;
import app.player.event.listener.MuteListener;
import app.player.event.listener.PauseListener;
import app.player.event.listener.PlayListener;
import app.player.event.listener.PlaybackRateListener;
import app.player.event.listener.PlaylistItemChangedListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.PlaylistListener;
import app.player.event.listener.PlayerReadyListener;
import app.player.event.listener.SeekListener;
import app.player.event.listener.SeekedListener;
import app.player.event.listener.SetupErrorListener;
import app.player.event.listener.TimeListener;
import app.media.tokens.QuadStrings;
import app.cue.model.Cue;
import app.ui.controls.AutoHideController;
import app.ui.controls.StreamType;
import app.ui.controls.PlayerStateTracker;
import app.ui.controls.AutoHideListener;
import app.ui.controls.ChaptersSource;
import app.ui.controls.SettingsMenuListener;
import app.ui.controls.PlaylistInteractionCheck;
import app.player.util.Constants;
import media.player.ads.core.events.CuesListener;
import media.player.ads.core.events.SeekRangeEvents;
import media.player.ads.core.events.AdInfoEvent;
import media.player.ads.core.model.AdBreak;
import media.player.thumbnails.ThumbnailProvider;
import media.player.api.core.PlayerContext;
import media.player.api.core.MediaItem2;
import media.player.api.core.UiState;
import media.player.api.core.media.captions.CaptionKind;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each listener interface listed here is served by an override below, and onSetup attaches this
 * instance to the matching dispatcher.
 */
public final class PlayerViewModel2 extends ToggleMenuItem implements CuesListener, PlayerContext.PlayerInitializedListener,
        AdBreakEndListener, AdBreakStartListener, BufferChangeListener, BufferListener, CaptionsChangedListener,
        CaptionsListListener,
        ErrorListener, DurationListener, FullscreenListener, MuteListener,
        PauseListener,
        PlayListener,
        PlaybackRateListener, PlaylistItemChangedListener, PlaylistItemListener, PlaylistListener,
        PlayerReadyListener,
        SeekListener, SeekedListener,
        SetupErrorListener,
        TimeListener,
        d_2.a,
        com.longtailvideo.jwplayer.n.d_2.b_2 {

    /**
     * Event name used by sendControlBarVisibility when it builds the script for the web player.
     */
    private static final String CONTROL_BAR_VISIBILITY = "controlbarVisibility";
    /**
     * Written to statusCode at the start of every playlist item; a thumbnails caption track then
     * overrides it with 103.
     */
    private static final int ACTIVE_STATUS_CODE = 101;

    private static final int INDEX_DISABLE_CAPTIONS = 0; // caption track index that turns captions off
    private static final int INDEX_ENABLE_DEFAULT_CAPTIONS = 1; // caption track index selected when captions are turned on

    /**
     * Stays null until onPlayerInitialized is called.
     */
    public PlayerContext playerInstance;
    /**
     * Filled from the player config in onSetup; neither this flag nor castEnabled is read
     * elsewhere in this class.
     */
    public boolean autoStartEnabled;
    public boolean castEnabled;
    /**
     * Set by onError and cleared again when a new playlist item starts.
     */
    public boolean hasError = false;
    /**
     * Set by onReady and onAdBreakStart and cleared by the next onPlay; while it is true, onBuffer
     * passes false to setVisible.
     */
    public boolean playPending = false;
    /**
     * currentPlaylistIndex and playlistSize come from the playlist item and playlist events, and
     * only rewind reads them.
     */
    public int currentPlaylistIndex = 0;
    public int playlistSize = 0;
    /**
     * Despite its name, this holds the selected caption track index taken from the caption events,
     * where 0 means captions are off; toggleCaptions decides its direction from it.
     */
    public int captionCount = 0;
    /**
     * Written only by toggleCaptions, before the caption events confirm the change.
     */
    public boolean captionsOn = false;

    public com.longtailvideo.jwplayer.f.a.a.n_2 playbackEvents;
    public com.longtailvideo.jwplayer.f.a.a.o_2 playlistEvents;
    public com.longtailvideo.jwplayer.f.a.a.v muteEvents;
    public com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents;
    public com.longtailvideo.jwplayer.f.a.a.s timeEvents;
    public com.longtailvideo.jwplayer.f.a.a.d_2 captionEvents;
    public com.longtailvideo.jwplayer.f.a.a.c_2 bufferEvents;
    public j_2 setupEvents;
    /**
     * Final, so it outlives onRelease; sendControlBarVisibility sends its scripts through it.
     */
    public final com.longtailvideo.jwplayer.f.c.b_2 webBridge;
    public com.longtailvideo.jwplayer.f.a.a.a adEvents;
    public com.longtailvideo.jwplayer.f.v playerCore;
    /**
     * Read once from playerCore in the constructor and never refreshed; the visibility checks read
     * its fields.
     */
    public l playerState;
    public final PlayerControls playbackController;
    public k_2 playerSession;
    public com.longtailvideo.jwplayer.n.d_2 listenerHub;
    public PlaylistInteractionCheck mediaController;
    public SettingsMenuListener fullscreenController;
    public ControlsViewModel controlsViewModel;
    public Handler mainHandler;
    public ThumbnailProvider thumbnailProvider;
    public AdViewModel2 captionLoader;
    public com.longtailvideo.jwplayer.f.a.a.k_2 seekRangeEvents;
    public ChaptersSource uiRepository;
    public SubtitleController captionsController;
    public final Constants constants;

    /**
     * Seeded with 0.0 in onSetup and at every playlist item, then moved by updateTime, which may
     * also rewrite a negative time.
     */
    public d.t.t<Double> position;

    /**
     * Holds the raw duration, so -1 and values below -1 stay in it to mark live and DVR streams.
     */
    public d.t.t<Double> duration;

    public d.t.t<Boolean> muted;
    public d.t.t<Boolean> hasCaptions;
    public d.t.t<Boolean> captionsActive;
    public d.t.t<Boolean> playbackEnabled;

    public d.t.t<Boolean> isLive;
    public d.t.t<Boolean> dvrEnabled;
    public d.t.t<StreamType> streamType;

    public d.t.t<Boolean> seekAllowed;
    public d.t.t<Boolean> hasPlaylist;
    public d.t.t<Boolean> previousEnabled;
    public d.t.t<Boolean> airplayAvailable;
    public d.t.t<Boolean> controlBarVisible;
    public d.t.t<Boolean> timeDisplayVisible;

    public d.t.t<Boolean> fullscreen;
    /**
     * Whole-number percentage computed in onBufferChange.
     */
    public d.t.t<Integer> bufferPercent;
    /**
     * Replaced by a(List) with percent positions already turned into seconds, and emptied at each
     * new playlist item.
     */
    public d.t.t<List<QuadStrings>> cues;
    /**
     * Holds 101 or 103, as set by onPlaylistItem and checkThumbnailCaptions.
     */
    public d.t.t<Integer> statusCode;
    public d.t.t<Bitmap> thumbnail;
    public d.t.t<List<Caption>> captionsList;
    public d.t.t<Double> playbackRate;
    /**
     * Set from onAdInfoChanged; its threshold drives seekAllowed in updateTime and the target of
     * seekToAdStart.
     */
    public d.t.t<AdBreak> adBreak;
    public d.t.t<Boolean> ready;
    /**
     * TRUE between a seek and its matching seeked event, unless playerCore.i is present and its
     * a() returns true.
     */
    public d.t.t<Boolean> seekPending;
    public d.t.t<String> mediaTitle;
    public d.t.t<String> mediaDescription;

    /**
     * Stores the collaborators and creates empty state holders; no holder has a value until
     * onSetup runs. The constructor reads playerCore.a_4 at once, so playerCore must not be null
     * here.
     */
    public PlayerViewModel2(Handler mainHandler, PlayerStateTracker controlBarState, com.longtailvideo.jwplayer.f.v playerCore, PlayerControls playerController, k_2 playerSession, com.longtailvideo.jwplayer.n.d_2 listeners, j_2 setupEvents, com.longtailvideo.jwplayer.f.a.a.n_2 playbackEvents, com.longtailvideo.jwplayer.f.a.a.o_2 playlistEvents, com.longtailvideo.jwplayer.f.a.a.v muteEvents, com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents, com.longtailvideo.jwplayer.f.a.a.s timeEvents, com.longtailvideo.jwplayer.f.a.a.d_2 captionEvents, com.longtailvideo.jwplayer.f.a.a.c_2 bufferEvents, f_2 controlsEventDispatcher, com.longtailvideo.jwplayer.f.c.b_2 webBridge, com.longtailvideo.jwplayer.f.a.a.a adEvents, PlaylistInteractionCheck mediaController, SettingsMenuListener fullscreenController, ControlsViewModel controls, AutoHideController menuRegistry, AutoHideListener autoHideListener, ThumbnailProvider thumbnailProvider, AdViewModel2 adProgressData, com.longtailvideo.jwplayer.f.a.a.k_2 seekRangeEvents, ChaptersSource uiRepository, SubtitleController captionsController, Constants constants) {
        // The event dispatcher, auto-hide listener, control bar state and menu registry go to the
        // superclass; methods below use menuRegistry and locked from it.
        super(controlsEventDispatcher, autoHideListener, controlBarState, menuRegistry);

        this.playbackEvents = playbackEvents;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.timeEvents = timeEvents;
        this.captionEvents = captionEvents;
        this.bufferEvents = bufferEvents;
        this.setupEvents = setupEvents;
        this.webBridge = webBridge;
        this.adEvents = adEvents;
        this.playerCore = playerCore;
        // Captured here, so playerState keeps the state object that existed at construction.
        this.playerState = playerCore.a_4;
        this.playbackController = playerController;
        this.playerSession = playerSession;
        this.listenerHub = listeners;
        this.mediaController = mediaController;
        this.fullscreenController = fullscreenController;
        this.controlsViewModel = controls;
        this.mainHandler = mainHandler;
        this.thumbnailProvider = thumbnailProvider;
        this.captionLoader = adProgressData;
        this.seekRangeEvents = seekRangeEvents;
        this.uiRepository = uiRepository;
        this.captionsController = captionsController;
        this.constants = constants;

        // Initialize live data
        this.position = new d.t.t<>();
        // Until onSetup, or until an event fills them, these holders have no value, which is why
        // readers such as rewind and seekToAdStart treat a missing value as false.
        this.duration = new d.t.t<>();
        this.muted = new d.t.t<>();
        this.hasCaptions = new d.t.t<>();
        this.captionsActive = new d.t.t<>();
        this.playbackEnabled = new d.t.t<>();
        this.isLive = new d.t.t<>();
        this.streamType = new d.t.t<>();
        this.ready = new d.t.t<>();
        this.seekAllowed = new d.t.t<>();
        this.hasPlaylist = new d.t.t<>();
        this.previousEnabled = new d.t.t<>();
        this.airplayAvailable = new d.t.t<>();
        this.controlBarVisible = new d.t.t<>();
        this.dvrEnabled = new d.t.t<>();
        this.timeDisplayVisible = new d.t.t<>();
        this.cues = new d.t.t<>();
        this.bufferPercent = new d.t.t<>();
        this.statusCode = new d.t.t<>();
        this.thumbnail = new d.t.t<>();
        this.captionsList = new d.t.t<>();
        this.playbackRate = new d.t.t<>();
        this.fullscreen = new d.t.t<>();
        this.adBreak = new d.t.t<>();
        this.seekPending = new d.t.t<>();
        this.mediaTitle = new d.t.t<>();
        this.mediaDescription = new d.t.t<>();
    }

    /**
     * Runs on the main thread through the handler post in onSetup, when onSetup itself was called
     * from another thread.
     */
    private void observePlayEvents(ControlsViewModel controls) {
        controls.getVisible2().i(this::onPlaybackEnabledChanged);
    }

    /**
     * Forwards the controls' visibility value into playbackEnabled unchanged.
     */
    private void onPlaybackEnabledChanged(Boolean isPlaybackVisible) {
        playbackEnabled.o(isPlaybackVisible);
    }

    /**
     * Attached directly in onSetup on the main-thread path; it does the same as
     * onPlaybackEnabledChanged.
     */
    private void onPlaybackEnabledUpdated(Boolean isPlaybackVisible) {
        playbackEnabled.o(isPlaybackVisible);
    }

    /**
     * Chapter visibility comes straight from the repository; this view model keeps no copy.
     */
    public LiveData<Boolean> getChapterVisibility() {
        return uiRepository.getChapterVisibility();
    }

    /**
     * Reads the current state from the controller, not from the fullscreen holder, so it still
     * works before any fullscreen event has arrived.
     */
    public void toggleFullscreen () {
        if (fullscreenController.isFullscreen()) {
            fullscreenController.setFullscreen(false);
        } else {
            fullscreenController.setFullscreen(true);
        }
    }

    public void enterFullscreen () {
        fullscreenController.enterFullscreen();
    }

    public void exitFullscreen () {
        fullscreenController.exitFullscreen();
    }

    /**
     * Records the interaction and stops auto-hide first, then leaves fullscreen only if it is
     * active.
     */
    public void stopAndExitFullscreen () {
        mediaController.handleInteraction();
        stopAutoHide();
        if (fullscreenController.isFullscreen()) {
            fullscreenController.setFullscreen(false);
        }
    }

    /**
     * Seeks nothing: it only looks up the preview thumbnail for the position and publishes it;
     * seekTo moves playback.
     */
    public void seek(double position) {
        Bitmap thumbnail = thumbnailProvider.getThumbnail(position);
        this.thumbnail.o(thumbnail);
    }

    /**
     * Fullscreen is left before playback is stopped.
     */
    public void stopPlayback() {
        if (fullscreenController.isFullscreen()) {
            fullscreenController.setFullscreen(false);
        }
        playbackController.stop();
    }

    /**
     * Calls stopAutoHide only; no command reaches the playback controller.
     */
    public void pausePlayback() {
        stopAutoHide();
    }

    /**
     * Fullscreen is left before play is requested, and auto-hide restarts afterwards.
     */
    public void playFromStart() {
        // Ensure fullscreen is off before playing
        if (fullscreenController.isFullscreen()) {
            fullscreenController.setFullscreen(false);
        }
        playbackController.play();

        startAutoHide();
    }

    /**
     * Only restarts auto-hide.
     */
    public void syncPlaybackState() {
        startAutoHide();
    }

    /**
     * Passes the position to the playback controller as given.
     */
    public void seekTo(double position) {
        playbackController.seek(position);
    }

    /**
     * The value goes to the player core, and auto-hide restarts so the controls fade again after
     * the change.
     */
    public void setMuted(boolean muted) {
        playerCore.a(muted);
        startAutoHide();
    }

    /**
     * The event's contents are not read; the duration event only triggers the cue request.
     */
    @Override
    public void onDuration(DurationEvent2 durationEvent2) {
        // Asks the web player for its cues; the result comes back through the web result handler.
        playerCore.d.a("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
    }

    public LiveData<Bitmap> getThumbnail() {
        return thumbnail;
    }

    /**
     * Order matters: super first, then every registration, then the starting values. Each
     * dispatcher registration made here has a matching removal in onTeardown, and a new event type
     * must be added to both lists.
     */
    @Override
    public void onSetup(PlayerConfig config) {
        super.onSetup(config);
        this.mediaTitle.o("");
        this.mediaDescription.o("");
        // Removed again at the end of onTeardown.
        listenerHub.i.add(this);
        setupEvents.a(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);
        setupEvents.a(com.longtailvideo.jwplayer.f.a.b.g_2.READY, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.FIRST_FRAME, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PLAYBACK_RATE_CHANGED, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        playbackEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, this);
        playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST, this);
        playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_COMPLETE, this);
        muteEvents.a(com.longtailvideo.jwplayer.f.a.b.s.MUTE, this);
        fullscreenEvents.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        timeEvents.a(com.longtailvideo.jwplayer.f.a.b.p.SEEKED, this);
        timeEvents.a(com.longtailvideo.jwplayer.f.a.b.p.SEEK, this);
        timeEvents.a(com.longtailvideo.jwplayer.f.a.b.p.TIME, this);
        captionEvents.a(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, this);
        captionEvents.a(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, this);
        bufferEvents.a(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        seekRangeEvents.a(SeekRangeEvents.SEEK_RANGE, this);

        // A null playlist counts as empty, so hasPlaylist is false for null, zero or one item and
        // true only from two items on.
        List<PlaylistItem> playlist = config.j();

        duration.o(0.0);
        position.o(0.0);
        muted.o(config.f());
        hasCaptions.o(Boolean.FALSE);
        captionsActive.o(Boolean.FALSE);
        playbackEnabled.o(Boolean.FALSE);
        fullscreen.o(Boolean.FALSE);
        isLive.o(Boolean.FALSE);
        dvrEnabled.o(Boolean.FALSE);
        hasPlaylist.o(playlist != null && playlist.size() > 1);
        previousEnabled.o(Boolean.FALSE);
        airplayAvailable.o(Boolean.FALSE);
        // These config values are read once; later config changes do not reach these fields.
        autoStartEnabled = config.n().p();
        castEnabled = config.n().s();
        controlBarVisible.o(config.n().x());
        timeDisplayVisible.o(Boolean.FALSE);

        // Copied into locals so the posted lambda does not read the fields later.
        Handler mainHandler = this.mainHandler;
        ControlsViewModel controls = this.controlsViewModel;
        // Attaching the observer always happens on the main looper, either directly when already
        // on it or by posting through mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            controls.getVisible2().i(this::onPlaybackEnabledUpdated);
        } else {
            mainHandler.post(() -> observePlayEvents(controls));
        }

        // Stays UNKNOWN until the first updateTime call classifies the stream.
        streamType.o(StreamType.UNKNOWN);

        // Matched by the removal in onTeardown.
        this.playerCore.h.a.add(this);
        // Readers of captionsList and playbackRate must cope with null until the caption list and
        // playlist item events fill them.
        this.captionsList.o(null);
        this.playbackRate.o(null);
        this.captionCount = 0;
    }

    public LiveData<Integer> getStatusCode() { return statusCode; }

    /**
     * When the selected index is 0, captions turn on with track 1 and captionsOn becomes true; any
     * other index turns them off with track 0. For example, captionCount 2 selects track 0.
     * captionCount itself changes only when the caption events arrive.
     */
    public void toggleCaptions() {
        this.captionsOn = captionCount == INDEX_DISABLE_CAPTIONS;
        captionsController.setSubtitleTrack(captionCount == INDEX_DISABLE_CAPTIONS ? INDEX_ENABLE_DEFAULT_CAPTIONS : INDEX_DISABLE_CAPTIONS);
    }

    /**
     * Removes each registration made in onSetup, including the core and listener hub entries,
     * while the references still exist.
     */
    @Override
    public void onTeardown() {
        super.onTeardown();
        setupEvents.b(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);
        setupEvents.b(com.longtailvideo.jwplayer.f.a.b.g_2.READY, this);
        playbackEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.FIRST_FRAME, this);
        playbackEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.PLAYBACK_RATE_CHANGED, this);
        playbackEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);
        playbackEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, this);
        playbackEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, this);
        playbackEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        playlistEvents.b(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST, this);
        playlistEvents.b(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, this);
        playlistEvents.b(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_COMPLETE, this);
        muteEvents.b(com.longtailvideo.jwplayer.f.a.b.s.MUTE, this);
        fullscreenEvents.b(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        timeEvents.b(com.longtailvideo.jwplayer.f.a.b.p.SEEK, this);
        timeEvents.b(com.longtailvideo.jwplayer.f.a.b.p.SEEKED, this);
        timeEvents.b(com.longtailvideo.jwplayer.f.a.b.p.TIME, this);
        captionEvents.b(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, this);
        captionEvents.b(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, this);
        bufferEvents.b(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, this);
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        seekRangeEvents.b(SeekRangeEvents.SEEK_RANGE, this);
        playerCore.h.a.remove(this);
        listenerHub.i.remove(this);
    }

    /**
     * Drops the dispatcher, core, session and caption references, so onTeardown must already have
     * run. Handlers that use playerCore or the dispatchers must not be called after this.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        playbackEvents = null;
        playlistEvents = null;
        muteEvents = null;
        timeEvents = null;
        captionEvents = null;
        bufferEvents = null;
        setupEvents = null;
        adEvents = null;
        seekRangeEvents = null;
        playerCore = null;
        captionsController = null;
        playerSession = null;
        listenerHub = null;
    }

    /**
     * Only passes through to the superclass.
     */
    @Override
    public LiveData<UiState> getLiveData() {
        return super.getLiveData();
    }

    // A duration of -1 marks a live stream, anything below -1 a DVR stream.
    public void updateTime(double time, double duration) {
        // Exactly -1 means live: seeking is then always allowed and no DVR flag is set.
        if (duration == -1.0) {
            isLive.o(Boolean.TRUE);
            dvrEnabled.o(Boolean.FALSE);
            streamType.o(StreamType.LIVE);
        } else if (duration < -1.0) {
            dvrEnabled.o(Boolean.TRUE);
            isLive.o(Boolean.FALSE);
            streamType.o(StreamType.DVR);
        } else {
            streamType.o(StreamType.VOD);
            isLive.o(Boolean.FALSE);
            dvrEnabled.o(Boolean.FALSE);
        }

        // The raw, possibly negative duration is kept, so later readers can still tell the stream
        // type.
        this.duration.o(duration);

        // Default minimum position in seconds before seeking is allowed; a current ad break
        // replaces it with its own threshold.
        long seekThreshold = 30;

        AdBreak adBreak = this.adBreak.f();
        if (adBreak != null) {
            seekThreshold = adBreak.threshold;
        }

        // Check for negative time
        if (time < 0) {
            // Negative times count back from the window end: time -30 with duration -120 becomes
            // 90.
            time += Math.abs(duration);
        }
        position.o(time);
        // For non-live streams seeking needs time at or above the threshold: at 10 s with the
        // default 30 it is false, and with an ad break threshold of 5 it is true.
        seekAllowed.o(duration == -1.0 ? true : time >= seekThreshold);
    }

    /**
     * A null list changes nothing. If any caption is of kind THUMBNAILS, statusCode becomes 103;
     * otherwise statusCode keeps its value.
     */
    public void checkThumbnailCaptions(List<Caption> captions) {
        if (captions == null) {
            return;
        }
        for (Caption caption : captions) {
            boolean hasThumbnails = caption.f() == CaptionKind.THUMBNAILS;
            if (hasThumbnails) {
                statusCode.o(103);
            }
        }
    }

    // Converts cue times given in percent into seconds of the current duration.
    @Override
    public void a(List<QuadStrings> cues) {
        // A missing duration counts as 0, which turns every percent cue into 0.0.
        Double d = getDuration().f();
        double duration = d != null ? d : 0;
        // Works on a copy, so the caller's list is not modified.
        List<QuadStrings> processed = new ArrayList<>(cues);
        for(int i = 0; i < processed.size(); i++){
            QuadStrings cue = processed.get(i);
            // Only cues whose first value contains a percent sign are rewritten; if the first
            // value has none, the second value is left as a percent even when it has one.
            if (cue.getFirst().contains("%")) {
                double multiplier = Double.parseDouble(cue.getFirst().replace("%", ""));
                // With duration 200, "25%" becomes 25 * 200 / 100 = 50.0, written back as the
                // string "50.0".
                multiplier = multiplier * duration / 100;
                String second = cue.getSecond();
                if (second != null && second.contains("%")) {
                    // The text around the percent sign must parse as a double, or parseDouble
                    // throws and no cues are published.
                    double secondMultiplier = Double.parseDouble(cue.getSecond().replace("%", ""));
                    secondMultiplier = secondMultiplier * duration / 100;
                    second = String.valueOf(secondMultiplier);
                }
                processed.set(i, new QuadStrings(String.valueOf(multiplier), second, cue.getThird(), cue.getFourth()));
            }
        }
        this.cues.o(processed);
    }

    /**
     * For true the script becomes playerInstance.trigger('controlbarVisibility',
     * {"visible":true}); and it is sent through the bridge.
     */
    public void sendControlBarVisibility(boolean isVisible) {
        com.longtailvideo.jwplayer.f.c.b_2 bridge = this.webBridge;
        JSONObject messageObject = new JSONObject();
        try {
            messageObject.put("visible", isVisible);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String event = String.format("trigger('%s', %s);", CONTROL_BAR_VISIBILITY, messageObject.toString());
        String script = String.format("playerInstance.%s", event);
        bridge.a.a(script, true, true);
    }

    /**
     * Returns the chapter title from the repository, which clearMessage clears through
     * onChapterSelected.
     */
    public LiveData<String> getMessage() {
        return uiRepository.getChapterTitle();
    }

    /**
     * Makes no change while the player state is ERROR or COMPLETE, or while the menu registry is
     * forced visible, paused or casting. Otherwise force is passed to setVisible, and auto-hide
     * restarts only when force is true.
     */
    public void onPlayStateUpdated(boolean force) {
        MediaItem2 state = playerState.b;
        boolean playerStopped = state == MediaItem2.ERROR || state == MediaItem2.COMPLETE;
        playerStopped = playerStopped || menuRegistry.forcedVisible || menuRegistry.paused || menuRegistry.casting;
        if (playerStopped) {
            return;
        }

        setVisible(force);
        if (force) {
            startAutoHide();
        }
    }

    /**
     * Despite its name, this only computes timeDisplayVisible, which is true only in fullscreen
     * with a later playlist item. At index 2 of 3 items, 2 < 2 is false, so the display hides.
     */
    public void rewind() {
        boolean hasNextItem = currentPlaylistIndex < playlistSize - 1;
        Boolean result = fullscreen.f();
        boolean enabled = result != null ? result.booleanValue() : false;
        timeDisplayVisible.o(enabled && hasNextItem);
    }

    public LiveData<Integer> getBufferPercent() {
        return bufferPercent;
    }

    /**
     * Shared by onError and onSetupError. The controls show unless playerState.t or locked is set,
     * the menu registry is marked paused, and ready becomes TRUE.
     */
    public void fastForward() {
        boolean enabled = !(playerState.t || locked);
        setVisible(enabled);
        menuRegistry.setPaused(true);
        ready.o(Boolean.TRUE);
    }

    public LiveData<List<Caption>> getCaptionsList() {
        return captionsList;
    }

    public LiveData<StreamType> getStreamType() {
        return streamType;
    }

    public LiveData<List<QuadStrings>> getCuesList() {
        return cues;
    }

    public LiveData<Double> getPosition() {
        return position;
    }

    public LiveData<Double> getDuration() {
        return duration;
    }

    public LiveData<Double> getPlaybackRate() {
        return playbackRate;
    }

    public void clearMessage() {
        uiRepository.onChapterSelected();
    }

    public LiveData<AdBreak> getAdBreak() {
        return adBreak;
    }

    /**
     * Returns the writable holder type, unlike the getters that return LiveData.
     */
    public d.t.t<Boolean> getSeekAllowed() {
        return seekAllowed;
    }

    /**
     * The ad break set here stays in place until the next ad info event replaces it.
     */
    @Override
    public void onAdInfoChanged(AdInfoEvent adInfoEvent) {
        this.adBreak.o(adInfoEvent.adBreak);
    }

    public LiveData<Boolean> getCaptionsActive() { return captionsActive; }
    public LiveData<Boolean> getHasCaptions() { return hasCaptions; }

    public LiveData<Boolean> getDvrEnabled() {
        return dvrEnabled;
    }

    /**
     * Shows the controls again unless playerState.t or locked is set.
     */
    @Override
    public void onAdBreakEnd(MediaEvent mediaEvent) {
        boolean enabled = !(playerState.t || locked);
        setVisible(enabled);
    }

    /**
     * The flag makes onBuffer hide the controls until the next onPlay clears it.
     */
    @Override
    public void onAdBreakStart(ResourceEvent resourceEvent) {
        playPending = true;
    }

    /**
     * setVisible gets false while a play is pending and true otherwise.
     */
    @Override public void onBuffer(LoadStateEvent bufferEvent) {
        setVisible(!playPending);
    }

    @Override
    public void onBufferChange(BufferChangeEvent bufferChangeEvent) {
        // A value of -1 means no update, and bufferPercent then keeps its old value.
        double percent = bufferChangeEvent.getBufferedEnd();
        if (percent != -1) {
            // The index is multiplied by the buffered end and divided by 100, then truncated
            // toward zero and made positive: index 50 and end 80 give 4000 / 100 = 40, while 39.9
            // would give 39.
            double total = bufferChangeEvent.getIndex() * percent;
            Double percentage = total / 100;
            int p = Math.abs(percentage.intValue());
            bufferPercent.o(p);
        }
    }

    @Override
    public void onCaptionsChanged(IndexEvent captionsChangedEvent) {
        // Index 0 matches INDEX_DISABLE_CAPTIONS, so only a positive index marks captions as
        // active.
        int current = captionsChangedEvent.getIndex();
        captionCount = current;
        captionsActive.o(current > 0);
    }

    @Override
    public void onCaptionsList(CaptionsEvent captionsListEvent) {
        List<Caption> captions = captionsListEvent.getCaptions();
        captionsList.o(captions);
        captionCount = captionsListEvent.getSelectedIndex();

        // Update the cc button state
        if (captions.size() >= 2) {
            hasCaptions.o(Boolean.TRUE);
            captionsActive.o(captionCount > 0);
        } else {
            hasCaptions.o(Boolean.FALSE);
        }
    }

    /**
     * The flag stays set until the next playlist item.
     */
    @Override
    public void onError(ErrorEvent error) {
        hasError = true;
        fastForward();
    }

    @Override
    public void onFullscreen(FlagEvent2 fullscreenEvent) {
        boolean isFullscreen = fullscreenEvent.getFlag();
        fullscreen.o(isFullscreen);

        // Must come after the fullscreen holder is updated, because rewind reads that holder.
        rewind();
    }

    @Override
    public void onMute(FlagEvent muteEvent) {
        muted.o(muteEvent.getEnabled());
    }

    /**
     * Shows the controls unless playerState.t or locked is set, then refreshes timeDisplayVisible.
     */
    @Override
    public void onPause(TrackEvent pauseEvent) {
        setVisible(!(playerState.t || locked));
        rewind();
    }

    @Override
    public void onPlay(ConfigEvent playEvent) {
        // The menu registry's paused flag follows the value returned by playerCore.f_4; rewind
        // then refreshes the time display.
        menuRegistry.setPaused(((com.longtailvideo.jwplayer.f.b.c_2) playerCore.f_4.a()).j());
        rewind();
        // A pending play from onReady or an ad break start is used up once here, and only then are
        // the controls shown again.
        if (playPending) {
            playPending = false;
            setVisible(!(playerState.t || locked));
        }
    }

    @Override
    public void onPlaybackRateChanged(RateEvent playbackRateEvent) {
        playbackRate.o(playbackRateEvent.getRate());
    }

    /**
     * Stores the instance and nothing else.
     */
    @Override
    public void onPlayerInitialized(PlayerContext object) {
        this.playerInstance = object;
    }

    @Override
    public void onPlaylist(PlaylistEvent playlistEvent) {
        // Stored for rewind; the same more-than-one-item rule as in onSetup decides hasPlaylist.
        playlistSize = playlistEvent.getItems().size();

        if (playlistEvent.getItems().size() > 1) {
            hasPlaylist.o(Boolean.TRUE);
        } else {
            hasPlaylist.o(Boolean.FALSE);
        }
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Cues from the previous item are cleared right away so their markers do not stay on the
        // new item.
        this.cues.o(new ArrayList<>());
        currentPlaylistIndex = playlistItemEvent.getIndex();
        // Set to 101 first so that it stays 101 when no caption track is of kind THUMBNAILS.
        statusCode.o(ACTIVE_STATUS_CODE);

        List<Caption> captions = playlistItemEvent.getItem().o();
        if (captions != null) {
            for (Caption caption : captions) {
                boolean hasThumbnails = caption.f().equals(CaptionKind.THUMBNAILS);
                if (hasThumbnails) {
                    statusCode.o(103);
                }
            }
        }

        // Per-item state goes back to its starting values, so the caption button and playback stay
        // off until later events turn them on.
        hasCaptions.o(Boolean.FALSE);
        playbackEnabled.o(Boolean.FALSE);

        duration.o(0.0);
        position.o(0.0);
        hasError = false;
        ready.o(Boolean.FALSE);
        // The rate is read from the player, not kept from the previous item.
        playbackRate.o(playlistItemEvent.getPlayer().getPlaybackRate());
        checkThumbnailCaptions(playlistItemEvent.getItem().o());

        // Update player controls
        String title = playlistItemEvent.getItem().n();
        // A missing title or description is shown as an empty string, never as null.
        if (title == null) {
            title = "";
        }
        String description = playlistItemEvent.getItem().b();
        if (description == null) {
            description = "";
        }
        mediaTitle.o(title);
        mediaDescription.o(description);
    }

    /**
     * Hides the controls and marks a play as pending so that onBuffer keeps them hidden until
     * onPlay.
     */
    @Override
    public void onReady(DurationEvent readyEvent) {
        playPending = true;
        setVisible(Boolean.FALSE);
    }

    @Override
    public void onSeek(CoordinateEvent seekEvent) {
        // seekPending is set only when playerCore.i is absent or its a() returns false.
        com.jwplayer.b.g_2 seekHelper = playerCore.i;
        boolean isSeeking = seekHelper != null && seekHelper.a();
        if (!isSeeking) {
            seekPending.o(Boolean.TRUE);
        }
    }

    @Override
    public void onSeeked(BitrateEvent seekedEvent) {
        Double d = duration.f();
        // A missing duration counts as 0, which updateTime treats as a normal on-demand stream.
        double duration = d != null ? d : 0;
        // The event's bandwidth value is used as the new position and goes through the same stream
        // type and seek-threshold logic as time events.
        updateTime(seekedEvent.getBandwidth(), duration);
        com.jwplayer.b.g_2 seekHelper = playerCore.i;
        boolean isSeeking = seekHelper != null && seekHelper.a();
        if (!isSeeking) {
            seekPending.o(Boolean.FALSE);
        }
        // The controls are always shown after a seek completes, even when the player is locked.
        setVisible(Boolean.TRUE);
    }

    @Override
    public void onSetupError(WarningEvent warningEvent) {
        fastForward();
    }

    /**
     * The start value is used as the position and the end value as the duration, so a live end of
     * -1 marks the stream live.
     */
    @Override
    public void onTime(RangeEvent timeEvent) {
        updateTime(timeEvent.getStart(), timeEvent.getEnd());
    }

    @Override
    public void onPlaylistComplete(ReadyEvent readyEvent) {
        // Shows the controls at the end of the playlist unless playerState.t or locked is set.
        boolean idle = !(playerState.t || locked);
        setVisible(idle);
    }

    /**
     * Returns the writable holder; fastForward sets it to TRUE and each new playlist item sets it
     * back to FALSE.
     */
    public d.t.t<Boolean> getReady() {
        return ready;
    }

    public LiveData<Boolean> getFullscreen() {
        return fullscreen;
    }

    public LiveData<Boolean> getIsLive() {
        return isLive;
    }

    public LiveData<List<Cue>> getChapters() {
        return uiRepository.getChapters();
    }

    public LiveData<Boolean> getHasPlaylist() {
        return hasPlaylist;
    }

    public LiveData<Boolean> getControlBarState() {
        return controlBarVisible;
    }

    public LiveData<Boolean> getAirplayAvailable() {
        return airplayAvailable;
    }

    public LiveData<Boolean> getPreviousEnabled() {
        return previousEnabled;
    }

    public LiveData<Boolean> getSeekPending() {
        return seekPending;
    }

    public LiveData<Boolean> getPlaybackEnabled() { return playbackEnabled; }

    /**
     * Acts only for DVR streams, and does nothing while adBreak holds no value.
     */
    public void seekToAdStart() {
        Boolean f = dvrEnabled.f();
        // A dvrEnabled holder with no value counts as not DVR.
        boolean isDvr = f != null ? f : false;
        AdBreak currentAdBreak = adBreak.f();
        if (isDvr && currentAdBreak != null) {
            // The ad break threshold is used directly as the target position passed to the
            // controller.
            playbackController.seek(currentAdBreak.threshold);
        }
    }

    @Override
    public void setLocked(boolean isLocked) {
        // Returns early when the lock state does not change, so visibility is recomputed only on a
        // real change.
        if (locked == isLocked) {
            return;
        }
        super.setLocked(isLocked);
        MediaItem2 state = playerState.b;
        boolean error = state == MediaItem2.ERROR;
        boolean complete = state == MediaItem2.COMPLETE;
        boolean active;
        // Unless playerCore.f_4's value reports true or the state is ERROR, the controls count as
        // active only when paused, buffering, complete or when playerState.y is set. In the other
        // case they always count as active.
        if (!((com.longtailvideo.jwplayer.f.b.c_2) playerCore.f_4.a()).j() && !error) {
            MediaItem2 current = playerState.b;
            active = current == MediaItem2.PAUSED || current == MediaItem2.BUFFERING || playerState.y || complete;
        } else {
            active = true;
        }
        // Whenever locked is true at this point, setVisible gets false whatever the player state.
        setVisible(active && !(playerState.t || locked));
    }

    @Override
    public void a(com.longtailvideo.jwplayer.n.a.a trackAddedEvent) {
        // Any event with a non-null a field marks the player as having a playlist; a null one
        // leaves hasPlaylist unchanged.
        if (trackAddedEvent.a != null) {
            hasPlaylist.o(Boolean.TRUE);
        }
    }

    @Override
    public void a(com.longtailvideo.jwplayer.n.a.b_2 trackSelectedEvent) {
        // Follows the same rule as the track-added handler above: a non-null a field sets
        // hasPlaylist to TRUE.
        if (trackSelectedEvent.a != null) {
            hasPlaylist.o(Boolean.TRUE);
        }
    }
}
