/*
 * Turns playback notifications into listener calls: dispatchEvent switches on a CastPlayerEvents
 * constant, casts the event once to the class tied to that constant and invokes one listener
 * method on each set member. Nine constants are handled, from PLAYBACK_RATE_CHANGED through
 * WARNING. Unlike the seek and metadata dispatchers, which pass a zero-length array, the
 * constructor gives the superclass an array holding ERROR and WARNING, alongside the playlist and
 * ad dispatchers it receives.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.ConfigEvent;
import app.player.event.DurationEvent2;
import app.player.event.ErrorEvent;
import app.player.event.ErrorMessageEvent2;
import app.player.event.EventMarker;
import app.player.event.ItemEvent;
import app.player.event.LoadStateEvent;
import app.player.event.PlayerEvent;
import app.player.event.RateEvent;
import app.player.event.StopEvent;
import app.player.event.TrackEvent;
import app.player.event.listener.BufferListener;
import app.player.event.listener.CompleteListener;
import app.player.event.listener.DurationListener;
import app.player.event.listener.ErrorListener;
import app.player.event.listener.ErrorMessageListener;
import app.player.event.listener.IdleListener;
import app.player.event.listener.PauseListener;
import app.player.event.listener.PlaybackRateListener;
import app.player.event.listener.PlayListener;
import com.longtailvideo.jwplayer.event.dispatch.types.CastPlayerEvents;

import java.util.Set;

/**
 * A playback event dispatcher class which handles playback events such as
 * play, pause, buffer, errors and warnings
 */
public final class PlaybackEventDispatcher extends GenericEventDispatcher {

    /**
     * Creates a new playback dispatcher
     * 
     * @param delegate The handler passed on to the base dispatcher
     * @param playlistEventDispatcher The playlist event dispatcher
     * @param adEventDispatcher The ad event dispatcher
     */
    public PlaybackEventDispatcher(Handler delegate, PlaylistEventDispatcher playlistEventDispatcher,
                                   AdEventDispatcher adEventDispatcher) {
        // The playlist and ad dispatchers are passed through unchanged, and the array holds
        // exactly two constants, ERROR and WARNING, both of which also have cases in
        // dispatchEvent.
        super(delegate, playlistEventDispatcher, adEventDispatcher,
                new CastPlayerEvents[]{CastPlayerEvents.ERROR, CastPlayerEvents.WARNING});
    }

    @Override
    public final void dispatchEvent(Enum aEventType, Set aListeners,
                                      PlayerEvent aEvent) {
        // CastPlayerEvents constants with no case here are ignored without error, and a null type
        // throws NullPointerException before any listener runs.
        switch ((CastPlayerEvents) aEventType) {
            case PLAYBACK_RATE_CHANGED:
                // Each branch casts the event before its loop, so an event whose class does not
                // match the constant throws ClassCastException even when the set is empty.
                RateEvent pEvent = (RateEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((PlaybackRateListener) lListener).onPlaybackRateChanged(pEvent);
                }
                break;
            case PLAY:
                // PLAY pairs with ConfigEvent and PlayListener.onPlay; the constant alone decides
                // the event class, so a caller must build the event that matches it.
                ConfigEvent playEvent = (ConfigEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((PlayListener) lListener).onPlay(playEvent);
                }
                break;
            case PAUSE:
                TrackEvent pauseEvent = (TrackEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((PauseListener) lListener).onPause(pauseEvent);
                }
                break;
            case BUFFER:
                LoadStateEvent bufferEvent = (LoadStateEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((BufferListener) lListener).onBuffer(bufferEvent);
                }
                break;
            case IDLE:
                ItemEvent idleEvent = (ItemEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((IdleListener) lListener).onIdle(idleEvent);
                }
                break;
            case COMPLETE:
                StopEvent completeEvent = (StopEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((CompleteListener) lListener).onComplete(completeEvent);
                }
                break;
            case FIRST_FRAME:
                // FIRST_FRAME is delivered through DurationListener.onDuration with a
                // DurationEvent2, not through a listener of its own name.
                DurationEvent2 frameEvent = (DurationEvent2) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((DurationListener) lListener).onDuration(frameEvent);
                }
                break;
            case ERROR:
                // ERROR and WARNING cast listeners to different interfaces, ErrorListener and
                // ErrorMessageListener, so a set passed with one of these constants must hold
                // implementations of that constant's interface.
                ErrorEvent errorEvent = (ErrorEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((ErrorListener) lListener).onError(errorEvent);
                }
                break;
            case WARNING:
                ErrorMessageEvent2 messageEvent = (ErrorMessageEvent2) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((ErrorMessageListener) lListener).onErrorMessage(messageEvent);
                }
                break;
        }

    }

}
