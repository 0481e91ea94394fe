/*
 * Routes click-type notifications to listeners: dispatch takes a ClickEvents constant, casts the
 * event to the class that constant pairs with, and calls the matching listener method on each set
 * member. OPEN reaches ReadyEventListener, CLOSE reaches IdleStateListener and CLICK reaches
 * TextListener.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.IdleEvent;
import app.player.event.PlayerEvent;
import app.player.event.ReadyEvent2;
import app.player.event.TextEvent;
import app.player.event.listener.IdleStateListener;
import app.player.event.listener.ReadyEventListener;
import app.player.event.listener.TextListener;
import com.longtailvideo.jwplayer.event.dispatch.types.ClickEvents;

import java.util.Set;

/**
 * A click event dispatcher class which handles all click related events
 */
public final class ClickEventDispatcher extends BaseEventDispatcher {

	/**
	 * Creates a new click event dispatcher
	 * 
	 * @param delegate
	 *            The handler passed on to the base dispatcher
	 */
	public ClickEventDispatcher(Handler delegate) {
		super(delegate);
	}

	@Override
	public final void dispatch(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		// A null type throws NullPointerException here, a constant from another enum fails the
		// cast, and any ClickEvents constant without a case is ignored.
		switch ((ClickEvents) aEventType) {
			case OPEN:
				// The event is cast before the loop, so a wrong event class throws even when the
				// listener set is empty.
				ReadyEvent2 clickEvent = (ReadyEvent2) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((ReadyEventListener) lListener).onReadyEvent(clickEvent);
				}
				break;
			case CLOSE:
				IdleEvent overlayEvent = (IdleEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((IdleStateListener) lListener).onIdleState(overlayEvent);
				}
				break;
			case CLICK:
				TextEvent doubleClickEvent = (TextEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((TextListener) lListener).onText(doubleClickEvent);
				}
				break;
		}
	}
}
