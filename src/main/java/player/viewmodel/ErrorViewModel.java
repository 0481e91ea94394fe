/*
 * Turns setup errors and playback errors into a message and a code that the UI observes, and shows
 * the view when either arrives; a new playlist item hides the view again and clears both values.
 * It passes itself to the setup, player and playlist dispatchers in onSetup and to b with the same
 * keys in onTeardown, so onRelease, which nulls those dispatchers, has to come last.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.event.dispatch.j_2;
import com.longtailvideo.jwplayer.event.dispatch.n_2;
import com.longtailvideo.jwplayer.event.dispatch.o_2;
import com.longtailvideo.jwplayer.f.a.b.g_2;
import com.longtailvideo.jwplayer.f.a.b.k_2;
import com.longtailvideo.jwplayer.f.a.b.l;

import app.player.event.ErrorEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.WarningEvent;
import app.player.event.listener.ErrorListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.SetupErrorListener;

/**
 * This ViewModel is responsible for showing the user error messages during setup and playback
 */
public final class ErrorViewModel extends BaseViewModel implements ErrorListener, PlaylistItemListener, SetupErrorListener {
    public d.t.t<String> errorMessage;
    public d.t.t<Integer> errorCode;
    public o_2 playlistEvents;
    public n_2 playerEvents;
    public j_2 setupEvents;

    public ErrorViewModel(j_2 setupEvents,
                   f_2 controlsEvents,
                   n_2 playerEvents,
                   o_2 playlistEvents) {
        super(controlsEvents);
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.setupEvents = setupEvents;
        this.errorMessage = new d.t.t<>();
        this.errorCode = new d.t.t<>();
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);
        setupEvents.a(g_2.SETUP_ERROR, this);
        playerEvents.a(k_2.ERROR, this);
        playlistEvents.a(l.PLAYLIST_ITEM, this);
        this.errorMessage.o("");
        // An empty message with code -1 is the resting, no-error state, and onPlaylistItem
        // restores exactly these values.
        this.errorCode.o(-1);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        setupEvents.b(g_2.SETUP_ERROR, this);
        playerEvents.b(k_2.ERROR, this);
        playlistEvents.b(l.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // Nulled after super.onRelease; onTeardown dereferences these fields, so it cannot run
        // after this.
        playerEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }

    /**
     * Fetches the current error code
     */
    public final LiveData<Integer> getErrorCode() {
        return errorCode;
    }

    /**
     * Fetches the current error message
     */
    public final LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    @Override
    public final void onError(ErrorEvent e) {
        errorMessage.o(e.getMessage());
        errorCode.o(e.getErrorCode());
        // Message and code are in place before the view is made visible, so they are already
        // current when visibility changes.
        setVisible(true);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent e) {
        // Reset error message
        setVisible(false);
        errorMessage.o("");
        errorCode.o(-1);
    }

    @Override
    public final void onSetupError(WarningEvent e) {
        // Setup errors arrive as a WarningEvent and use getCode rather than getErrorCode, but they
        // end in the same two values and a visible view.
        errorMessage.o(e.getMessage());
        errorCode.o(e.getCode());
        setVisible(true);
    }
}
