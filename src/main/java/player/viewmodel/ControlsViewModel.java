/*
 * Coordinates the control bar with four submenu view models. After setup it attaches observers to
 * each submenu's visibility stream and data stream. Every visibility change re-runs getState,
 * which rebuilds the track map and closes the bar when no submenu is open, while each data change
 * marks the bar as loading and closes it; a playlist-item event, or a fullscreen event with a
 * false flag, also closes it. setVisible is where the base visibility, the VisibilityObserver
 * list, the PlayerControls and the AutoHideController are kept in step. Calls have to run onSetup,
 * then onTeardown, then onRelease, because release nulls playerState and the dispatchers that the
 * other two use.
 */
package player.viewmodel;

import android.os.Handler;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.bridge.k_2;
import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.event.dispatch.o_2;
import com.longtailvideo.jwplayer.event.dispatch.r;
import com.longtailvideo.jwplayer.f.a.b.l;

import app.player2.PlayerControls;
import app.player.MediaItem2;
import app.player.MenuType;
import app.player.event.FlagEvent2;
import app.player.event.PlaylistItemEvent;
import app.player.event.listener.FullscreenListener;
import app.player.event.listener.PlaylistItemListener;
import app.ui.controls.AutoHideController;
import app.ui.controls.ControlsStateSource;
import app.ui.controls.VisibilityObserver;
import app.ui.controls.VisibilityUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * This ViewModel is responsible for dealing directly with the UI of the controlbar.
 */
public final class ControlsViewModel extends BaseViewModel implements FullscreenListener, PlaylistItemListener {
    public final PlayerControls controls;
    public d.t.t<HashMap<MenuType, Boolean>> trackMap;
    public d.t.t<Boolean> isVisible;
    public d.t.t<Boolean> isFullscreenLive;
    public d.t.t<Boolean> isLoading;
    public d.t.t<QualityLevel> qualityLevel;
    public d.t.t<String> title;
    public d.t.t<MenuType> currentTrack;
    public k_2 playerState;
    /**
     * Snapshot of playerState.a() taken at setup and each time the bar is shown; setVisible
     * compares it with MediaItem2.PLAYING when hiding, so the controls are hidden only if playback
     * was running when the bar opened.
     */
    public MediaItem2 currentState;
    public o_2 playerEvents;
    public r fullscreenEvents;
    public List<VisibilityObserver> listeners;
    public android.os.Handler handler;
    /**
     * Holds the last value handed to the VisibilityObserver list, which is true only when the bar
     * is shown outside fullscreen; setVisible compares against it to skip repeat notifications.
     */
    public boolean isFullscreen = false;
    public AutoHideController playerViewModel;
    public QualitySubmenuViewModel castModel;
    public PlaybackRateSubmenu captionModel;
    public AudioTracksMenu playlistModel;
    public CaptionsMenu adModel;
    public d.t.u fullscreenObserver;
    public d.t.u castObserver;
    public d.t.u playlistObserver;
    public d.t.u stateObserver;
    public d.t.u qualityObserver;
    public d.t.u adObserver;
    public d.t.u captionObserver;
    public d.t.u controlsObserver;
    /**
     * Kept as one Runnable instance so that removeCallbacks in onTeardown matches the object
     * posted in onSetup; a fresh method reference there would be a different object and a pending
     * bind would not be cancelled.
     */
    private final Runnable bindTask = this::bindObservers;

    public ControlsViewModel(f_2 controlsEvents,
                      o_2 playerEvents,
                      r fullscreenEvents,
                      QualitySubmenuViewModel castModel,
                      CaptionsMenu adModel,
                      AudioTracksMenu playlistModel,
                      PlaybackRateSubmenu captionModel,
                      Handler handler,
                      PlayerControls controls,
                      k_2 playerState,
                      List<VisibilityObserver> listeners,
                      AutoHideController playerViewModel) {
        super(controlsEvents);
        this.playerEvents = playerEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.controls = controls;
        this.playerState = playerState;
        this.listeners = listeners;
        this.playerViewModel = playerViewModel;
        this.handler = handler;
        this.castModel = castModel;
        this.adModel = adModel;
        this.playlistModel = playlistModel;
        this.captionModel = captionModel;
        this.trackMap = new d.t.t<>();
        this.isVisible = new d.t.t<>();
        this.isFullscreenLive = new d.t.t<>();
        this.isLoading = new d.t.t<>();
        this.qualityLevel = new d.t.t<>();
        this.title = new d.t.t<>();
        this.currentTrack = new d.t.t<>();
    }

    /**
     * Fed by castModel's data stream; the value is cast to QualityLevel, and any new level marks
     * the bar as loading and closes it.
     */
    private void onQualityChanged(Object level) {
        this.qualityLevel.o((QualityLevel) level);
        isLoading.o(true);
        setVisible(false);
    }

    /**
     * The four visibility callbacks ignore their argument and recompute the aggregate from every
     * submenu through getState.
     */
    private void onStateChanged(Object flag) {
        getState();
    }

    private void onPlaylistChanged(Object flag) {
        getState();
    }

    private void onCaptionsChanged(Object flag) {
        getState();
    }

    /**
     * Fed by playlistModel's data stream; only the change matters, the value itself is ignored.
     */
    private void onAdStateChanged(Object flag) {
        isLoading.o(true);
        setVisible(false);
    }

    /**
     * Fed by captionModel's data stream, whose values are cast to String and kept as the title
     * before the bar is marked loading and closed.
     */
    private void onTitleChanged(Object title) {
        this.title.o((String) title);
        isLoading.o(true);
        setVisible(false);
    }

    private void onControlsChanged(Object show) {
        getState();
    }

    /**
     * Fed by adModel's data stream; like the other data callbacks it ignores the value, marks
     * loading and closes the bar.
     */
    private void onCastSwitched(Object arg) {
        isLoading.o(true);
        setVisible(false);
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);
        // Only PLAYLIST_ITEM and FULLSCREEN are taken from the dispatchers; onTeardown passes the
        // same two keys to b.
        this.playerEvents.a(l.PLAYLIST_ITEM, this);
        this.fullscreenEvents.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        this.isVisible.o(false);
        this.isFullscreenLive.o(false);
        this.isLoading.o(false);
        this.qualityLevel.o(null);
        this.title.o("");
        // Taking the snapshot here gives a hide that comes before any show a state to compare
        // against.
        this.currentState = this.playerState.a();

        // Observers are attached later through the handler rather than inline, so they bind on the
        // handler's thread and only after onSetup has returned.
        this.handler.post(
                bindTask
        );
    }

    /**
     * Registers the observers on the submenu view models; run through the handler.
     */
    private void bindObservers() {
        // Each observer is kept in a field so onTeardown can detach the same instance from the
        // same stream; the four getVisible() streams lead to getState, and the four getLiveData()
        // streams lead to the loading-and-close callbacks.
        this.fullscreenObserver = this::onControlsChanged;
        this.castObserver = this::onCaptionsChanged;
        this.playlistObserver = this::onPlaylistChanged;
        this.stateObserver = this::onStateChanged;
        this.qualityObserver = this::onQualityChanged;
        this.adObserver = this::onAdStateChanged;
        this.captionObserver = this::onTitleChanged;
        this.controlsObserver = this::onCastSwitched;
        this.castModel.getVisible().i(fullscreenObserver);
        this.playlistModel.getVisible().i(castObserver);
        this.captionModel.getVisible().i(playlistObserver);
        this.adModel.getVisible().i(stateObserver);
        this.castModel.getLiveData().i(qualityObserver);
        this.playlistModel.getLiveData().i(adObserver);
        this.captionModel.getLiveData().i(captionObserver);
        this.adModel.getLiveData().i(controlsObserver);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        this.playerEvents.b(l.PLAYLIST_ITEM, this);
        this.fullscreenEvents.b(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
        // Dropping a still-pending bindTask keeps it from attaching observers after teardown.
        this.handler.removeCallbacks(bindTask);

        // Clean up observers
        this.castModel.getVisible().m(fullscreenObserver);
        this.playlistModel.getVisible().m(castObserver);
        this.captionModel.getVisible().m(playlistObserver);
        this.adModel.getVisible().m(stateObserver);
        this.castModel.getLiveData().m(qualityObserver);
        this.playlistModel.getLiveData().m(adObserver);
        this.captionModel.getLiveData().m(captionObserver);
        this.adModel.getLiveData().m(controlsObserver);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        this.playerEvents = null;
        this.fullscreenEvents = null;
        this.playerState = null;
    }

    @Override
    public final void setVisible(Boolean isVisible) {
        // Prevent notifying observers when value is the same
        Boolean visibilityObject = getVisibleData().f();
        // A null current value and a null request both count as hidden, so a null request against
        // a hidden bar returns at once.
        boolean currentVisible = (visibilityObject != null) && visibilityObject;
        boolean requestVisible = isVisible != null && isVisible;
        // Setting visibility to the same value as before should do nothing
        if (currentVisible == requestVisible) {
            return;
        }

        // Set the next visibility state
        super.setVisible(requestVisible);

        boolean fullscreen = Boolean.TRUE.equals(getFullscreen().f());
        // True only when showing while not in fullscreen; for example, showing with
        // getFullscreen() false gives true, and any hide gives false.
        boolean requestedFullscreen = isVisible && !fullscreen;
        // Set the visibility of listeners if modes changed
        if (requestedFullscreen != isFullscreen) {
            VisibilityUtils.setAllVisible(listeners, requestedFullscreen);
        }

        // Read again after the listener call, so the show and hide checks below use the value as
        // it stands at that point.
        fullscreen = Boolean.TRUE.equals(getFullscreen().f());

        // Remember the player state at the moment the menu is shown
        if (isVisible) {
            currentState = this.playerState.a();
        }

        // Controls appear only if playback is PLAYING at this moment and the player is not in
        // fullscreen.
        if (isVisible && this.playerState.a() == MediaItem2.PLAYING && !fullscreen) {
            this.controls.show();
        }

        // On hide the snapshot decides: if playback was PLAYING when the bar opened, the controls
        // are hidden even if playback has since stopped.
        if (!isVisible && currentState == MediaItem2.PLAYING && !fullscreen) {
            this.controls.hide();
        }

        // The auto-hide controller gets the normalized boolean, never null.
        this.playerViewModel.setForcedVisible(requestVisible);

        // Track our current visibility status
        isFullscreen = requestedFullscreen;
    }

    /**
     * Sets the visibility of the submenus, and the visibility of the top menu
     */
    public final void getState() {
        // A fresh map is built on every call, so a submenu whose visibility is null drops out of
        // the map instead of keeping an old entry.
        HashMap<MenuType, Boolean> trackMap = new HashMap<>();
        boolean isVisible = false;
        MenuType currentTrack = null;

        // Track any new value and calculate whether any modal is being displayed
        for (ControlsStateSource obj : Arrays.asList(castModel, playlistModel, adModel, captionModel)) {
            // Start by flagging our updates
            Boolean v = obj.getVisible().f();
            // The order castModel, playlistModel, adModel, captionModel decides which open submenu
            // is found first; for example, with cast null, playlist false, ad true and caption
            // true, the map gets three entries and adModel is the first open one.
            if (v != null) {
                // Two sources that report the same MenuType share one key, and the later one in
                // the order wins.
                trackMap.put(obj.getState(), v);

                if (v && currentTrack == null) {
                    currentTrack = obj.getState();
                }
            }
        }

        // The local currentTrack only decides isVisible here; the currentTrack live data changes
        // only through setCurrentTrack.
        isVisible = currentTrack != null;

        // This field is separate from the base visibility read through getVisibleData; getVisible2
        // is what exposes it.
        this.isVisible.o(isVisible);
        this.trackMap.o(trackMap);

        // Only closing is forced from here; an open submenu does not open the bar by itself.
        if (!isVisible) {
            this.setVisible(false);
        }
    }

    /**
     * Return the current title of the player
     */
    public final LiveData<String> getTitle() {
        return title;
    }

    public final LiveData<QualityLevel> getQualityLevel() {
        return qualityLevel;
    }

    public final LiveData<Boolean> getVisible2() {
        return this.isVisible;
    }

    public final LiveData<MenuType> getCurrentTrack() {
        return this.currentTrack;
    }

    public final LiveData<HashMap<MenuType, Boolean>> getTrackMap() {
        return this.trackMap;
    }

    public final LiveData<Boolean> getFullscreen() {
        return this.isFullscreenLive;
    }

    @Override
    public final void onFullscreen(FlagEvent2 e) {
        // Hides while getFullscreen() still holds the previous flag, so the controls and listener
        // checks in setVisible use that old value before the new flag is stored.
        if (!e.getFlag()) {
            this.setVisible(false);
        }
        this.isFullscreenLive.o(e.getFlag());
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent e) {
        // Any new playlist item closes the bar.
        this.setVisible(false);
    }

    /**
     * Sets the current selected submenu
     */
    public final void setCurrentTrack(MenuType currentTrack) {
        this.currentTrack.o(currentTrack);
    }

    /**
     * Sets the loading state
     */
    public final void setLoading(boolean loading) {
        this.isLoading.o(loading);
    }

    public final LiveData<Boolean> getLoading() {
        return this.isLoading;
    }
}
