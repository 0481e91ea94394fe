/*
 * Delivers media lifecycle notifications: an OPEN type sends a ResetEvent to each
 * PlayRequestListener through onPlayRequest, and a CLOSE type sends a StartEvent to each
 * PlayStateListener through onPlayState.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.PlayerEvent;
import app.player.event.ResetEvent;
import app.player.event.StartEvent;
import app.player.event.listener.PlayRequestListener;
import app.player.event.listener.PlayStateListener;
import com.longtailvideo.jwplayer.event.dispatch.types.MediaLifecycleEvents;

import java.util.Set;

/**
 * A simple dispatcher for MediaLifecycleEvents.
 */
public final class MediaLifecycleDispatcher extends BaseEventDispatcher {

	/**
	 * Creates a new media lifecycle event dispatcher
	 * 
	 * @param delegate
	 *            The handler passed on to the base dispatcher
	 */
	public MediaLifecycleDispatcher(Handler delegate) {
		super(delegate);
	}

	@Override
	public final void dispatch(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		// Any MediaLifecycleEvents constant besides OPEN and CLOSE matches no case and nothing is
		// delivered; a null type throws NullPointerException.
		switch ((MediaLifecycleEvents) aEventType) {
			case OPEN:
				// The cast runs even with no listeners, so a mismatched event fails regardless.
				ResetEvent resetEvent = (ResetEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((PlayRequestListener) lListener).onPlayRequest(resetEvent);
				}
				break;
			case CLOSE:
				StartEvent playEvent = (StartEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((PlayStateListener) lListener).onPlayState(playEvent);
				}
				break;
		}
	}
}
