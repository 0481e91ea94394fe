/*
 * Acts as the hub of one video player instance. It takes every collaborator through the
 * constructor, hooks itself into the resume, pause and destroy lifecycle events, and routes
 * incoming player events to per-category controllers. Construction registers the lifecycle
 * observers, queues the manifest load on the handler and runs a first c() pass over the listener
 * set. Resume and destroy form a pair: onResume adds two listeners to playerEventBus.b, and
 * onDestroy removes them, releases UI components and detaches the metadata helper. Getters read
 * player state straight from model fields, while setters push changes to the model, the controls
 * presenter and stateHolder.
 */
package app.player;

import android.os.Handler;
import android.webkit.WebView;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.c.l;
import com.longtailvideo.jwplayer.d.a.a_2;
import com.longtailvideo.jwplayer.event.dispatch.j_2;
import com.longtailvideo.jwplayer.event.dispatch.n_2;
import com.longtailvideo.jwplayer.event.dispatch.o_2;
import com.longtailvideo.jwplayer.event.dispatch.p;
import com.longtailvideo.jwplayer.event.dispatch.q_2;
import com.longtailvideo.jwplayer.event.dispatch.r;
import com.longtailvideo.jwplayer.event.dispatch.s;
import com.longtailvideo.jwplayer.event.dispatch.t;
import com.longtailvideo.jwplayer.event.dispatch.u;
import com.longtailvideo.jwplayer.f.a.b.i_2;
import com.longtailvideo.jwplayer.bridge.m_2;
import com.longtailvideo.jwplayer.bridge.v;
import com.longtailvideo.jwplayer.h.b_2;
import com.longtailvideo.jwplayer.player.k_2;

import app.sdk.api.core.AdsHelper;
import app.sdk.api.core.MediaItem2;
import app.sdk.api.core.PlayerContext;
import app.sdk.api.core.ViewListProvider;
import app.player.event.EventMarker;
import app.player.event.PlayerEventType;
import app.sdk.api.core.events.metadata.EventMessage;
import app.sdk.api.core.events.metadata.ExternalMetadata;
import app.sdk.api.core.events.metadata.TimedMetadata;
import app.sdk.api.core.media.MediaHandlerState;
import app.player2.AdClickHandler;
import app.player2.AudioTrackController;
import app.player2.PlayerBinding;
import app.player2.PlayerControls;
import app.player2.PlayerHolder;
import app.player2.PlayerHtmlLoader;
import app.player2.QualityController;
import app.player2.SubtitleController;
import app.sdk.lifecycle.LifecycleCallbacks;
import app.sdk.lifecycle.LifecycleEvent;
import app.sdk.lifecycle.LifecycleObserver;
import app.sdk.lifecycle.PlayerLifecycle;
import app.ui.controls.AutoHideController;
import app.ui.controls.ControlsPresenter;
import app.ui.controls.PlayerControlsManager;
import app.sdk.ui.components.UiComponent;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements four interfaces at once, so the same object is both the lifecycle observer registered
 * in the constructor and the PlayerContext whose getters read the model.
 */
public final class PlayerController implements PlayerLifecycle, LifecycleObserver, LifecycleCallbacks, PlayerContext {

    /**
     * Every deferred step goes through this handler. The manifest load posted at construction and
     * the ad clear posted by postClearAds both run later on its thread, not inside the method that
     * posts them.
     */
    public final Handler handler;
    /**
     * Only loadManifest is used here, and it is posted once from the constructor.
     */
    public final PlayerHtmlLoader mainRunner;
    public JWPlayerView playerView;
    public WebView webView;
    public v stateHolder;
    public final PlayerHolder playerHolder;
    public final AdClickHandler adClickHandler;
    public com.longtailvideo.jwplayer.player.l playerControl;
    public k_2 playerConfigHolder;
    /**
     * Backing store for the getters. isFullscreen reads e, getPlaybackRate reads u and getState
     * reads b. getConfig reads a_4, which setConfig writes.
     */
    public com.longtailvideo.jwplayer.f.l model;
    public b_2 mediaHandler;
    public com.longtailvideo.jwplayer.b_2 externalMetadataHolder;
    public com.longtailvideo.jwplayer.d.a.c_2 adQueue;
    public m_2 playlistItemCallbackController;
    public a_2 eventMessageQueue;
    public AdsHelper adsHelper;
    public ViewListProvider adsController;
    public com.longtailvideo.jwplayer.c.c_2 timedMetadataController;
    /**
     * Copy-on-write set, so each loop below iterates a snapshot. A listener added or removed
     * during a c(), d() or e() call does not disturb the current pass, and adding an object that
     * is already present is ignored. In the shown code only timedMetadataController is put in.
     */
    public CopyOnWriteArraySet<l> listeners = new CopyOnWriteArraySet<>();
    public com.longtailvideo.jwplayer.player.f_2 playerEventBus;
    public com.longtailvideo.jwplayer.f.a.d.c_2 sharingController;
    /**
     * Added to playerEventBus.b on each resume and removed on destroy, together with
     * viewableController.
     */
    public u playlistListener;
    public n_2 playbackController;
    public com.longtailvideo.jwplayer.f.a.a.a adEventsController;
    public com.longtailvideo.jwplayer.f.a.a.b_2 audioController;
    public com.longtailvideo.jwplayer.f.a.a.c_2 bufferController;
    public com.longtailvideo.jwplayer.f.a.a.d_2 controlsController;
    public com.longtailvideo.jwplayer.f.a.a.f_2 displayController;
    public com.longtailvideo.jwplayer.f.a.a.l metaController;
    public o_2 playlistController;
    public p levelsController;
    public q_2 relatedController;
    public t sharingEventsController;
    public com.longtailvideo.jwplayer.f.a.a.m_2 pipController;
    public s seekController;
    public u viewableController;
    public com.longtailvideo.jwplayer.f.a.a.v volumeController;
    public j_2 readyController;
    public r fullscreenController;
    public com.longtailvideo.jwplayer.f.a.a.e_2 castController;
    public PlayerControlsManager streamUiHelper;
    public AutoHideController autoHideController;
    public ControlsPresenter configHelper;
    /**
     * Its c() result decides whether onPause notifies listeners, and it is also what isAdActive
     * returns. a(null, null) is the call that clearAds makes.
     */
    public com.longtailvideo.jwplayer.m.a adManager;
    /**
     * Torn down field by field in onDestroy, which leaves its a, b and c fields null.
     */
    public com.longtailvideo.jwplayer.d.a.b_2 metadataHelper;
    public final QualityController uiDispatcher;
    public final AudioTrackController statsHelper;
    public final SubtitleController taskHelper;
    public final PlayerControls playHelper;
    public final PlayerBinding eventHelper;
    public boolean enabled = true;

    /**
     * Stores every collaborator exactly as given, with no null checks. A null argument therefore
     * fails only later, when some method first dereferences it.
     */
    public PlayerController(
            LifecycleEventDispatcher lifecycleDispatcher,
            Handler handler,
            JWPlayerView playerView,
            WebView webView,
            v stateHolder,
            PlayerHtmlLoader mainRunner,
            com.longtailvideo.jwplayer.f.l model,
            b_2 mediaHandler,
            com.longtailvideo.jwplayer.b_2 externalMetadataHolder,
            com.longtailvideo.jwplayer.d.a.c_2 adQueue,
            m_2 playlistItemCallbackController,
            a_2 eventMessageQueue,
            AdsHelper adsHelper,
            ViewListProvider adsController,
            com.longtailvideo.jwplayer.c.c_2 timedMetadataController,
            com.longtailvideo.jwplayer.player.f_2 playerEventBus,
            com.longtailvideo.jwplayer.f.a.d.c_2 sharingController,
            u playlistListener,
            n_2 playbackController,
            com.longtailvideo.jwplayer.f.a.a.a adEventsController,
            com.longtailvideo.jwplayer.f.a.a.b_2 audioController,
            com.longtailvideo.jwplayer.f.a.a.c_2 bufferController,
            com.longtailvideo.jwplayer.f.a.a.d_2 controlsController,
            com.longtailvideo.jwplayer.f.a.a.f_2 displayController,
            com.longtailvideo.jwplayer.f.a.a.l metaController,
            o_2 playlistController,
            p levelsController,
            q_2 relatedController,
            t sharingEventsController,
            com.longtailvideo.jwplayer.f.a.a.m_2 pipController,
            s seekController,
            u viewableController,
            com.longtailvideo.jwplayer.f.a.a.v volumeController,
            j_2 readyController,
            r fullscreenController,
            com.longtailvideo.jwplayer.f.a.a.e_2 castController,
            PlayerControlsManager streamUiHelper,
            AutoHideController autoHideController,
            ControlsPresenter configHelper,
            com.longtailvideo.jwplayer.m.a adManager,
            com.longtailvideo.jwplayer.d.a.b_2 metadataHelper,
            k_2 playerConfigHolder,
            PlayerHolder playerHolder,
            AdClickHandler adClickHandler,
            QualityController uiDispatcher,
            AudioTrackController statsHelper,
            SubtitleController taskHelper,
            com.longtailvideo.jwplayer.player.l playerControl,
            PlayerBinding eventHelper,
            PlayerControls playHelper) {
        this.handler = handler;
        this.playerView = playerView;
        this.webView = webView;
        this.stateHolder = stateHolder;
        this.mainRunner = mainRunner;
        this.model = model;
        this.mediaHandler = mediaHandler;
        this.externalMetadataHolder = externalMetadataHolder;
        this.adQueue = adQueue;
        this.playlistItemCallbackController = playlistItemCallbackController;
        this.eventMessageQueue = eventMessageQueue;
        this.adsHelper = adsHelper;
        this.adsController = adsController;
        this.timedMetadataController = timedMetadataController;
        this.playerEventBus = playerEventBus;
        this.sharingController = sharingController;
        this.playlistListener = playlistListener;
        this.playbackController = playbackController;
        this.adEventsController = adEventsController;
        this.audioController = audioController;
        this.bufferController = bufferController;
        this.controlsController = controlsController;
        this.displayController = displayController;
        this.metaController = metaController;
        this.playlistController = playlistController;
        this.levelsController = levelsController;
        this.relatedController = relatedController;
        this.sharingEventsController = sharingEventsController;
        this.pipController = pipController;
        this.seekController = seekController;
        this.viewableController = viewableController;
        this.volumeController = volumeController;
        this.readyController = readyController;
        this.fullscreenController = fullscreenController;
        this.castController = castController;
        this.streamUiHelper = streamUiHelper;
        this.autoHideController = autoHideController;
        this.configHelper = configHelper;
        this.adManager = adManager;
        this.metadataHelper = metadataHelper;
        this.playerConfigHolder = playerConfigHolder;
        this.playerHolder = playerHolder;
        this.adClickHandler = adClickHandler;
        this.uiDispatcher = uiDispatcher;
        this.statsHelper = statsHelper;
        this.taskHelper = taskHelper;
        this.playerControl = playerControl;
        this.eventHelper = eventHelper;
        this.playHelper = playHelper;

        // Registers for resume, pause and destroy only, so no other lifecycle event reaches this
        // object through this dispatcher.
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

        // Posted rather than called: loadManifest runs later on the handler's thread. When that
        // thread is the caller's own, the c() pass below finishes before the manifest load starts.
        handler.post(mainRunner::loadManifest);

        // The set is empty until this add, so the loop calls c() on timedMetadataController alone.
        // notifyListenersReady repeats the same pass later.
        listeners.add(this.timedMetadataController);
        for (l listener: listeners) {
            listener.c();
        }
    }


    /**
     * Splits the two flags: isViewable goes to the MediaHandlerState in mediaHandler.a, and
     * isAttached goes to stateHolder.a. If mediaHandler.a is null, the viewable flag is dropped
     * while the attached flag is still passed on. Example: setViewable(true, false) with no media
     * state only calls stateHolder.a(true).
     */
    @Override
    public final void setViewable(boolean isAttached, boolean isViewable) {
        MediaHandlerState state = mediaHandler.a;
        if (state != null) {
            state.setVisible(isViewable);
        }
        stateHolder.a(isAttached);
    }

    /**
     * Calls d() on each listener only when adManager.c() is false, which is the same test
     * isAdActive() reports. While that test is true the pass is skipped outright, not deferred,
     * and nothing in this class replays it later.
     */
    @Override
    public final void onPause() {
        if (!adManager.c()) {
            for(l listener: listeners) {
                listener.d();
            }
        }
    }

    /**
     * Adds playlistListener and viewableController to playerEventBus.b before calling e() on each
     * listener, so both are registered by the time the listeners run. onDestroy removes these same
     * two objects, and onPause does not touch them.
     */
    @Override
    public final void onResume() {
        playerEventBus.b.add(playlistListener);
        playerEventBus.b.add(viewableController);

        for (l listener: listeners) {
            listener.e();
        }
    }

    /**
     * Tears down in this order: queues the ad clear, unhooks the two event-bus listeners, releases
     * and drops the UI components, then detaches the metadata helper. The ad clear is posted, so
     * adManager.a(null, null) runs after this method returns when the handler is on the calling
     * thread.
     */
    @Override
    public final void onDestroy() {
        postClearAds();
        playerEventBus.b.remove(playlistListener);
        playerEventBus.b.remove(viewableController);
        // Each component is released before the map is cleared. Clearing first would leave nothing
        // to iterate, and the components would leave the map without release() being called.
        PlayerControlsManager controlsManager = configHelper.controlsManager;
        for (UiComponent component : controlsManager.components.values()) {
            component.release();
        }
        controlsManager.components.clear();
        com.longtailvideo.jwplayer.d.a.b_2 helper = metadataHelper;
        com.longtailvideo.jwplayer.f.b.e_2 provider = helper.c;
        // Only a non-null provider has its analytics listener reset to null through c_(). The
        // remaining steps run either way.
        if (provider != null) {
            provider.c_().a((AnalyticsListener) null);
        }
        // helper.a.b(helper) must run before helper.a is nulled on the next line, because it
        // dereferences a. For the same reason onDestroy expects to run only once: a second call
        // would reach a null helper.a.
        helper.a.b(helper);
        helper.a = null;
        helper.c = null;
        helper.b = null;
    }

    /**
     * Reads model.e directly; no method in this class writes it.
     */
    @Override
    public final boolean isFullscreen() {
        return this.model.e;
    }

    /**
     * Writes the config into model.a_4 first, so getConfig returns the new value from then on. It
     * then hands the config to the controls manager and stores config.n().h() as the presenter's
     * uiConfig. notifyUpdate is called only after that field is set, so the update sees the new
     * value. stateHolder.a(config) runs last.
     */
    @Override
    public final void setConfig(PlayerConfig config) {
        this.model.a_4 = config;

        ControlsPresenter presenter = this.configHelper;
        presenter.controlsManager.setConfig(config);
        presenter.uiState.uiConfig = config.n().h();
        presenter.notifyUpdate();
        this.stateHolder.a(config);
    }

    @Override
    public final double getPlaybackRate() {
        return this.model.u;
    }

    /**
     * Maps each event type to the matching constant of one controller's own enum and returns that
     * controller's boolean. For example, PAUSE becomes playbackController.a(k_2.PAUSE, marker),
     * while SEEKED, SEEK and TIME all go to seekController, each with its own constant.
     */
    @Override
    public final boolean dispatchEvent(PlayerEventType eventType, EventMarker eventMarker) {
        switch (eventType) {
            case RELATED_PLAY:
                return this.relatedController.a(com.longtailvideo.jwplayer.f.a.b.n_2.PLAY, eventMarker);
            case RELATED_CLOSE:
                return this.relatedController.a(com.longtailvideo.jwplayer.f.a.b.n_2.CLOSE, eventMarker);
            case RELATED_OPEN:
                return this.relatedController.a(com.longtailvideo.jwplayer.f.a.b.n_2.OPEN, eventMarker);
            case CAPTION_TEXT:
                return this.controlsController.a(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTION_TEXT, eventMarker);
            case CAPTIONS_LIST:
                return this.controlsController.a(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_LIST, eventMarker);
            case CAPTIONS_CHANGED:
                return this.controlsController.a(com.longtailvideo.jwplayer.f.a.b.d_2.CAPTIONS_CHANGED, eventMarker);
            case META:
                return this.metaController.a(i_2.META, eventMarker);
            case METADATA_CUE_PARSED:
                return this.metaController.a(i_2.METADATA_CUE_PARSED, eventMarker);
            case BUFFER_CHANGE:
                return this.bufferController.a(com.longtailvideo.jwplayer.f.a.b.c_2.BUFFER_CHANGE, eventMarker);
            case CONTROLS:
                return this.displayController.a(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLS, eventMarker);
            case CONTROLBAR_VISIBILITY:
                return this.displayController.a(com.longtailvideo.jwplayer.f.a.b.f_2.CONTROLBAR_VISIBILITY, eventMarker);
            case PLAYLIST_COMPLETE:
                return this.playlistController.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_COMPLETE, eventMarker);
            case COMPLETE:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.COMPLETE, eventMarker);
            case DISPLAY_CLICK:
                return this.displayController.a(com.longtailvideo.jwplayer.f.a.b.f_2.DISPLAY_CLICK, eventMarker);
            case FIRST_FRAME:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.FIRST_FRAME, eventMarker);
            case SEEKED:
                return this.seekController.a(com.longtailvideo.jwplayer.f.a.b.p.SEEKED, eventMarker);
            case PLAYBACK_RATE_CHANGED:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.PLAYBACK_RATE_CHANGED, eventMarker);
            case VIEWABLE:
                return this.viewableController.a(com.longtailvideo.jwplayer.f.a.b.r.VIEWABLE, eventMarker);
            // The three metadata cases skip the controllers. The marker is cast to its concrete
            // type, appended to a queue, and the result of add is returned. A marker of any other
            // class throws ClassCastException here instead of returning false.
            case IN_PLAYLIST_TIMED_METADATA:
                TimedMetadata dateRange = (TimedMetadata) eventMarker;
                return adQueue.a.add(dateRange);
            case EVENT_MESSAGE_METADATA:
                EventMessage eventMessage = (EventMessage) eventMarker;
                return eventMessageQueue.a.add(eventMessage);
            case EXTERNAL_METADATA:
                ExternalMetadata externalMetadata = (ExternalMetadata) eventMarker;
                return externalMetadataHolder.b.add(externalMetadata);
            case SHARING_CLICK:
                return this.sharingEventsController.a(com.longtailvideo.jwplayer.f.a.b.q_2.CLICK, eventMarker);
            case SHARING_CLOSE:
                return this.sharingEventsController.a(com.longtailvideo.jwplayer.f.a.b.q_2.CLOSE, eventMarker);
            case SHARING_OPEN:
                return this.sharingEventsController.a(com.longtailvideo.jwplayer.f.a.b.q_2.OPEN, eventMarker);
            case PIP_OPEN:
                return this.pipController.a(com.longtailvideo.jwplayer.f.a.b.j_2.OPEN, eventMarker);
            case PIP_CLOSE:
                return this.pipController.a(com.longtailvideo.jwplayer.f.a.b.j_2.CLOSE, eventMarker);
            case READY:
                return this.readyController.a(com.longtailvideo.jwplayer.f.a.b.g_2.READY, eventMarker);
            case SETUP_ERROR:
                return this.readyController.a(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, eventMarker);
            case PLAYLIST:
                return this.playlistController.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST, eventMarker);
            case PLAYLIST_ITEM:
                return this.playlistController.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, eventMarker);
            case PLAY:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, eventMarker);
            case PAUSE:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.PAUSE, eventMarker);
            case BUFFER:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.BUFFER, eventMarker);
            case IDLE:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.IDLE, eventMarker);
            case WARNING:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.WARNING, eventMarker);
            case ERROR:
                return this.playbackController.a(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, eventMarker);
            case SEEK:
                return this.seekController.a(com.longtailvideo.jwplayer.f.a.b.p.SEEK, eventMarker);
            case TIME:
                return this.seekController.a(com.longtailvideo.jwplayer.f.a.b.p.TIME, eventMarker);
            case FULLSCREEN:
                return this.fullscreenController.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, eventMarker);
            case CAST:
                return this.castController.a(com.longtailvideo.jwplayer.f.a.b.e_2.CAST, eventMarker);
            case LEVELS:
                return this.levelsController.a(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, eventMarker);
            case LEVELS_CHANGED:
                return this.levelsController.a(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, eventMarker);
            case VISUAL_QUALITY:
                return this.levelsController.a(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, eventMarker);
            case AUDIO_TRACKS:
                return this.audioController.a(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACKS, eventMarker);
            case MUTE:
                return this.volumeController.a(com.longtailvideo.jwplayer.f.a.b.s.MUTE, eventMarker);
            case VOLUME:
                return this.volumeController.a(com.longtailvideo.jwplayer.f.a.b.s.VOLUME, eventMarker);
            case AUDIO_TRACK_CHANGED:
                return this.audioController.a(com.longtailvideo.jwplayer.f.a.b.b_2.AUDIO_TRACK_CHANGED, eventMarker);
            // Every ad-related type, including BEFORE_PLAY and BEFORE_COMPLETE, goes to
            // adEventsController with its same-named constant.
            case AD_BREAK_START:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, eventMarker);
            case AD_BREAK_END:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, eventMarker);
            case AD_BREAK_IGNORED:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_IGNORED, eventMarker);
            case AD_CLICK:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_CLICK, eventMarker);
            case AD_COMPANIONS:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_COMPANIONS, eventMarker);
            case AD_COMPLETE:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_COMPLETE, eventMarker);
            case AD_ERROR:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_ERROR, eventMarker);
            case AD_WARNING:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_WARNING, eventMarker);
            case AD_IMPRESSION:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_IMPRESSION, eventMarker);
            case AD_META:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_META, eventMarker);
            case AD_PAUSE:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_PAUSE, eventMarker);
            case AD_PLAY:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_PLAY, eventMarker);
            case AD_REQUEST:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_REQUEST, eventMarker);
            case AD_SCHEDULE:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_SCHEDULE, eventMarker);
            case AD_SKIPPED:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_SKIPPED, eventMarker);
            case AD_STARTED:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_STARTED, eventMarker);
            case AD_TIME:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_TIME, eventMarker);
            case BEFORE_PLAY:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.BEFORE_PLAY, eventMarker);
            case BEFORE_COMPLETE:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.BEFORE_COMPLETE, eventMarker);
            case AD_VIEWABLE_IMPRESSION:
                return this.adEventsController.a(com.longtailvideo.jwplayer.f.a.b.a.AD_VIEWABLE_IMPRESSION, eventMarker);
            // Any PlayerEventType not matched above returns false without reaching a controller.
            default:
                return false;
        }
    }


    /**
     * Stores the flag in the controls manager's config store and always passes it to model.b, but
     * refreshes the menu state only when the flag is true. Example: setControlsOnly(false) updates
     * the store and the model but leaves the menu state as it was.
     */
    @Override
    public final void setControlsOnly(boolean shown) {
        PlayerControlsManager controlsManager = this.streamUiHelper;
        controlsManager.configStore.setControlsOnly(shown);
        if (shown) {
            controlsManager.refreshMenuState();
        }
        this.model.b(shown);
    }

    /**
     * Returns the MediaItem2 held in model.b.
     */
    @Override
    public final MediaItem2 getState() {
        return this.model.b;
    }


    /**
     * Reads stateHolder.g. setViewable passes the attached flag through stateHolder.a, not through
     * this field.
     */
    public final boolean isViewAttached() {
        return this.stateHolder.g;
    }

    /**
     * Returns true as soon as the clear is queued, before clearAds has run, so the result does not
     * report whether ads were cleared. Going through the handler keeps the clear on the handler's
     * thread, including when it is called from onDestroy.
     */
    public final boolean postClearAds() {
        PlayerController playerController = this;
        handler.post(() -> playerController.clearAds());
        return true;
    }

    /**
     * Private, and reached only through the lambda posted by postClearAds. It passes null for both
     * arguments of adManager.a.
     */
    private void clearAds() {
        adManager.a(null, null);
    }

    /**
     * Returns whatever setConfig last stored in model.a_4. Before any setConfig call, it returns
     * whatever the model already held.
     */
    public final PlayerConfig getConfig() {
        return this.model.a_4;
    }


    /**
     * Only calls playHelper.hide(); no field of this class changes.
     */
    @Override
    public final void play() {
        playHelper.hide();
    }

    /**
     * The same adManager.c() test that gates the listener pass in onPause.
     */
    public final boolean isAdActive() {
        return adManager.c();
    }

    /**
     * Repeats the constructor's c() pass over a snapshot of the current set, so listeners added
     * since construction are included and any removed ones are not.
     */
    public final void notifyListenersReady() {
        for (l listener: listeners) {
            listener.c();
        }
    }
}
