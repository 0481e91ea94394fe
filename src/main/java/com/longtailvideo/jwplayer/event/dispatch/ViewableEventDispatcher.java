package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.PlayerEvent;
import app.player.event.ViewableEvent;
import app.player.event.listener.ViewableListener;
import com.longtailvideo.jwplayer.event.dispatch.types.ViewableEvents;
import com.longtailvideo.jwplayer.player.viewability.Viewable;

import java.util.Set;

/**
 * A viewability event dispatcher class which handles events related
 * to whether or not the player is "viewable" at any given time.
 */
public final class ViewableEventDispatcher extends BaseEventDispatcher
		implements Viewable {
	/**
	 * Last viewability state passed to setViewable; null until it is first set
	 */
	private Boolean viewable = null;

	/**
	 * Creates a new viewability event dispatcher
	 *
	 * @param delegate The handler passed on to the base dispatcher
	 */
	public ViewableEventDispatcher(Handler delegate) {
		super(delegate);
	}

	@Override
	public final void dispatch(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		switch ((ViewableEvents) aEventType) {
			case VIEWABLE:
				// Because the field starts null, every VIEWABLE event is dropped before the first
				// setViewable call. After that, events with the opposite flag are dropped too.
				ViewableEvent viewableEvent = (ViewableEvent) aEvent;

				// Only forward events that agree with the last known viewability state
				if (viewable != null && viewableEvent.getViewable() == viewable) {
					for (EventMarker lListener : (Set<EventMarker>) aListeners) {
						((ViewableListener) lListener).onViewable(viewableEvent);
					}
				}
				break;
		}
	}

	@Override
	public final void setViewable(boolean aViewable) {
		// This only stores the state. It dispatches nothing and does not replay events dropped
		// earlier.
		viewable = aViewable;
	}
}
