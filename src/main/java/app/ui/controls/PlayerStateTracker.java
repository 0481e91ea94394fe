/*
 * Turns player, playlist, ad and setup events into a single PlayerState value held in a
 * MutableState, starting at UNSET, and tracks whether an ad break is in progress. Each callback
 * writes its state directly with no transition rules, so the value is whatever the most recent
 * state-setting event wrote. Ad break start changes only the flag, while ad break end forces
 * PLAYING.
 */
package app.ui.controls;

import com.longtailvideo.jwplayer.event.dispatch.AdEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlayerLifecycleEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.event.type.AdBreakEvents;
import com.longtailvideo.jwplayer.event.type.CastPlayerEvents;
import com.longtailvideo.jwplayer.event.type.PlayerEvent;
import com.longtailvideo.jwplayer.event.type.PlaylistEvents;

import app.setup.SetupEvent;
import app.setup.SetupListener;
import app.player.PlayerState;
import app.state.MutableState;

import app.player.event.ErrorEvent;
import app.player.event.ItemEvent;
import app.player.event.LoadStateEvent;
import app.player.event.MediaEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ReadyEvent;
import app.player.event.ResourceEvent;
import app.player.event.TrackEvent;
import app.player.event.WarningEvent;
import app.player.event.ConfigEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.BufferListener;
import app.player.event.listener.ErrorListener;
import app.player.event.listener.IdleListener;
import app.player.event.listener.PauseListener;
import app.player.event.listener.PlayListener;
import app.player.event.listener.PlaylistItemChangedListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.SetupErrorListener;

/**
 * PlayerStateTracker tracks the state of the Player and exposes it in an observable
 * PlayerState holder for interested listeners.
 */
public final class PlayerStateTracker
    implements ErrorListener,
        PlayListener,
        PauseListener,
        IdleListener,
        BufferListener,
        PlaylistItemChangedListener,
        PlaylistItemListener,
        SetupErrorListener,
        AdBreakEndListener,
        AdBreakStartListener,
        SetupListener {

    /**
     * Starts as UNSET; each event below overwrites it without looking at the previous value.
     */
    public MutableState<PlayerState> state;
    /**
     * Set only by ad break start; cleared by setup, ad break end and a new playlist item.
     */
    public boolean inAdBreak;

    public PlayerStateTracker(PlayerLifecycleEventDispatcher lifecycleEvents,
                              PlaybackEventDispatcher playerEvents,
                              PlaylistEventDispatcher playlistEvents,
                              AdEventDispatcher adEvents) {
        state = new MutableState<>();
        state.setValue(PlayerState.UNSET);
        // Both setup outcomes come from the lifecycle dispatcher, so the state leaves UNSET as
        // IDLE on success or ERROR on failure.
        lifecycleEvents.addListener(PlayerEvent.SETUP_ERROR, this);
        lifecycleEvents.addListener(PlayerEvent.SETUP, this);
        playerEvents.addListener(CastPlayerEvents.ERROR, this);
        playerEvents.addListener(CastPlayerEvents.PLAY, this);
        playerEvents.addListener(CastPlayerEvents.PAUSE, this);
        playerEvents.addListener(CastPlayerEvents.IDLE, this);
        playerEvents.addListener(CastPlayerEvents.BUFFER, this);
        playlistEvents.addListener(PlaylistEvents.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvents.PLAYLIST_COMPLETE, this);
        adEvents.addListener(AdBreakEvents.AD_BREAK_START, this);
        adEvents.addListener(AdBreakEvents.AD_BREAK_END, this);
    }
    // SetupListener
    @Override
    public final void onSetup(SetupEvent event) {
        state.setValue(PlayerState.IDLE);
        inAdBreak = false;
    }
    // AdBreakEndListener
    @Override
    public final void onAdBreakEnd(MediaEvent event) {
        // Writes PLAYING right away at the end of a break, without waiting for a play event.
        inAdBreak = false;
        state.setValue(PlayerState.PLAYING);
    }
    // AdBreakStartListener
    @Override
    public final void onAdBreakStart(ResourceEvent event) {
        // Leaves the state unchanged, so whatever the last playback event set stays visible during
        // the break.
        inAdBreak = true;
    }
    // BufferListener
    @Override
    public final void onBuffer(LoadStateEvent event) {
        state.setValue(PlayerState.LOADING);
    }
    // ErrorListener
    @Override
    public final void onError(ErrorEvent event) {
        state.setValue(PlayerState.ERROR);
    }
    // IdleListener
    @Override
    public final void onIdle(ItemEvent event) {
        state.setValue(PlayerState.IDLE);
    }
    // PauseListener
    @Override
    public final void onPause(TrackEvent event) {
        state.setValue(PlayerState.PAUSED);
    }
    // PlayListener
    @Override
    public final void onPlay(ConfigEvent event) {
        state.setValue(PlayerState.PLAYING);
    }
    // PlaylistItemChangedListener
    @Override
    public final void onPlaylistItemChanged(ReadyEvent event) {
        // A playlist item change is reported as COMPLETE rather than as a loading or idle state.
        state.setValue(PlayerState.COMPLETE);
    }
    // PlaylistItemListener
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        inAdBreak = false;
    }
    // SetupErrorListener
    @Override
    public final void onSetupError(WarningEvent event) {
        // A setup error maps to the same ERROR value as a playback error, so observers can't tell
        // them apart from the state alone.
        state.setValue(PlayerState.ERROR);
    }


}
