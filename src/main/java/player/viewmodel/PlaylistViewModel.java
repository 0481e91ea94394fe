/*
 * Backs a cue list menu: cues, title and enabled state come straight from the loader's LiveData,
 * thumbnails come from the thumbnail loader at a cue's start, and selecting a cue seeks the
 * controller there. fullscreenMirror is the menu visibility gated by the controls state;
 * postControlsState and setVisible each recompute it from the new value and the other side's
 * current value before calling the superclass. fullscreenLive follows fullscreen events, which
 * onSetup passes to the a method of the fullscreen source and onTeardown passes to b.
 */
package player.viewmodel;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.f_2;

import app.player2.PlayerControls;
import app.cue.model.Cue;
import app.cue.source.CueSource;
import app.player.event.FlagEvent2;
import app.player.event.listener.FullscreenListener;
import app.player.thumbnail.ThumbnailLoader;
import app.player.chapters.ChapterLoader;

import d.t.t;

import java.util.List;

public final class PlaylistViewModel extends ControlsVisibilityMenu
        implements FullscreenListener, CueSource {
    public ChapterLoader playlistSource;
    public ThumbnailLoader thumbnailLoader;
    public com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents;
    public t<Boolean> fullscreenLive;
    /**
     * True only when the menu visibility is true and the controls state is not false.
     */
    public t<Boolean> fullscreenMirror;
    public final PlayerControls controller;

    public PlaylistViewModel(f_2 controlsEvents, com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents, ChapterLoader playlistSource, ThumbnailLoader thumbnailLoader, PlayerControls controller) {
        super(controlsEvents);
        this.fullscreenLive = new t<>(false);
        this.fullscreenMirror = new t<>(false);
        this.fullscreenEvents = fullscreenEvents;
        this.playlistSource = playlistSource;
        this.thumbnailLoader = thumbnailLoader;
        this.controller = controller;
    }

    @Override
    public final LiveData<Boolean> isEnabled() {
        // The enabled state is the loader's loading holder, returned as it is.
        return this.playlistSource.loading;
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);
        this.fullscreenEvents.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
    }

    @Override
    public final void postControlsState(Boolean state) {
        // Example: state true with the menu visible gives true; state false gives false whatever
        // the menu; state null with the menu visible gives true; an unset menu visibility always
        // gives false.
        Boolean fullscreenBoolean = (Boolean) getVisibleState().f();
        boolean controlsFullscreen = false;
        if (fullscreenBoolean != null) {
            controlsFullscreen = fullscreenBoolean.booleanValue();
        }

        // Only an explicit false hides the mirror; a missing value follows the menu visibility.
        boolean internalFullscreen = true;
        if (state != null) {
            internalFullscreen = state.booleanValue();
        }

        if (!internalFullscreen) {
            this.fullscreenMirror.o(false);
        } else {
            this.fullscreenMirror.o(controlsFullscreen);
        }

        super.postControlsState(state);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        this.fullscreenEvents.b(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // playlistSource and controller stay referenced; only the fullscreen source and the
        // thumbnail loader are dropped.
        this.fullscreenEvents = null;
        this.thumbnailLoader = null;
    }

    @Override
    public final void setVisible(Boolean visible) {
        // A null visibility counts as hidden while an unset controls state counts as showing, so
        // visible true with the controls state unset gives a mirror of true.
        boolean fullscreenVisible = false;
        if (visible != null) {
            fullscreenVisible = visible.booleanValue();
        }

        // Only an explicit false hides the mirror; a missing value follows the requested visibility.
        Boolean controlsVisible = this.controlsState.f();
        boolean controlsShowing = true;
        if (controlsVisible != null) {
            controlsShowing = controlsVisible.booleanValue();
        }

        if (controlsShowing) {
            this.fullscreenMirror.o(fullscreenVisible);
        } else {
            this.fullscreenMirror.o(false);
        }

        super.setVisible(visible);
    }

    public final Bitmap getThumbnail(Cue cue) {
        // Only the cue's start is passed to the loader.
        return this.thumbnailLoader.loadThumbnail(cue.getStart());
    }

    /**
     * Hides the menu and its mirror before telling the controller to hide; reset does the reverse
     * with show.
     */
    public final void close() {
        this.setVisible(false);
        this.controller.hide();
    }

    public final LiveData<Boolean> getFullscreenLive() {
        return this.fullscreenLive;
    }

    public final void selectItem(Cue cue) {
        // Selecting a cue passes its start to controller.seek.
        this.controller.seek(cue.getStart());
    }

    @Override
    public final LiveData<String> getTitle() {
        return this.playlistSource.chapterTitle;
    }

    @Override
    public final void reset() {
        // Shows the menu, and the mirror unless the controls state is false, before telling the
        // controller to show.
        this.setVisible(true);
        this.controller.show();
    }

    @Override
    public final void onFullscreen(FlagEvent2 event) {
        // Only fullscreenLive follows fullscreen events; fullscreenMirror tracks menu visibility
        // and controls state instead.
        this.fullscreenLive.o(event.getFlag());
    }

    @Override
    public final LiveData<List<Cue>> getCues() {
        return this.playlistSource.chapters;
    }
}
