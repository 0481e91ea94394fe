package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.FlagEvent2;
import app.player.event.PlayerEvent;
import app.player.event.listener.FullscreenListener;
import com.longtailvideo.jwplayer.event.dispatch.types.FullscreenEvents;

import java.util.Set;

/**
 * A fullscreen event dispatcher class which handles all fullscreen events
 */
public final class FullscreenEventDispatcher extends BaseEventDispatcher {

	/**
	 * Creates a new fullscreen event dispatcher
	 * 
	 * @param delegate
	 *            The handler passed on to the base dispatcher
	 */
	public FullscreenEventDispatcher(Handler delegate) {
		super(delegate);
	}

	@Override
	public final void dispatch(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		// FULLSCREEN is the only handled type, so other constants are dropped. A null type throws
		// NullPointerException.
		switch ((FullscreenEvents) aEventType) {
			case FULLSCREEN:
				FlagEvent2 fsEvent = (FlagEvent2) aEvent;
				// Each listener must implement FullscreenListener, or the loop stops with
				// ClassCastException.
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((FullscreenListener) lListener).onFullscreen(fsEvent);
				}
				break;
		}
	}

}
