/*
 * Maps seek and time notifications to listener calls: SEEK sends a CoordinateEvent to onSeek,
 * SEEKED a BitrateEvent to onSeeked and TIME a RangeEvent to onTime, each on every member of the
 * given set.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.BitrateEvent;
import app.player.event.CoordinateEvent;
import app.player.event.EventMarker;
import app.player.event.PlayerEvent;
import app.player.event.RangeEvent;
import app.player.event.listener.SeekedListener;
import app.player.event.listener.SeekListener;
import app.player.event.listener.TimeListener;
import com.longtailvideo.jwplayer.event.dispatch.types.SeekEvents;

import java.util.Set;

/**
 * Like MetadataEventDispatcher, it passes an empty array to GenericEventDispatcher and delivers
 * events through dispatchEvent.
 */
public final class SeekEventDispatcher2 extends GenericEventDispatcher {

	/**
	 * The Handler and both dispatchers go straight to the superclass; this class keeps no state of
	 * its own.
	 */
	public SeekEventDispatcher2(Handler delegate, PlaylistEventDispatcher dispatcher, AdEventDispatcher adDispatcher) {
		super(delegate, dispatcher, adDispatcher, new SeekEvents[0]);
	}

	@Override
	public final void dispatchEvent(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		// A null type throws NullPointerException; SeekEvents constants without a case are dropped
		// silently.
		switch ((SeekEvents) aEventType) {
			case SEEK:
				CoordinateEvent seekEvent = (CoordinateEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((SeekListener) lListener).onSeek(seekEvent);
				}
				break;
			case SEEKED:
				BitrateEvent seekedEvent = (BitrateEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((SeekedListener) lListener).onSeeked(seekedEvent);
				}
				break;
			case TIME:
				// TIME casts to RangeEvent before looping, so a mismatched event fails even with
				// no listeners.
				RangeEvent timeEvent = (RangeEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((TimeListener) lListener).onTime(timeEvent);
				}
				break;
		}
	}

}
