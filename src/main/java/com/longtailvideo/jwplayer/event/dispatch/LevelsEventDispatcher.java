/*
 * Fans quality-level notifications out to listeners: dispatch picks a branch from the LevelsEvents
 * constant, casts the event once to that branch's class, then calls one listener method per set
 * member. LEVELS reaches onLevels, LEVELS_CHANGED reaches onLevelsChanged and VISUAL_QUALITY
 * reaches onVisualQuality, while the constructor only forwards its Handler to the superclass.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.LevelChangedEvent;
import app.player.event.PlayerEvent;
import app.player.event.QualityLevelsEvent;
import app.player.event.VisualQualityEvent;
import app.player.event.listener.LevelChangedListener;
import app.player.event.listener.QualityLevelsListener;
import app.player.event.listener.VisualQualityListener;
import com.longtailvideo.jwplayer.event.dispatch.types.LevelsEvents;

import java.util.Set;

/**
 * A levels event dispatcher class which handles all levels events.
 */
public final class LevelsEventDispatcher extends BaseEventDispatcher {

	/**
	 * Creates a new levels dispatcher
	 * 
	 * @param delegate
	 *            The handler passed on to the base dispatcher
	 */
	public LevelsEventDispatcher(Handler delegate) {
		super(delegate);
	}

	@Override
	public final void dispatch(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		switch ((LevelsEvents) aEventType) {
			case LEVELS:
				QualityLevelsEvent qualityLevelsEvent = (QualityLevelsEvent) aEvent;
				// Each element must implement EventMarker and this branch's listener interface;
				// otherwise a ClassCastException stops delivery to the listeners not yet reached.
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((QualityLevelsListener) lListener).onLevels(qualityLevelsEvent);
				}
				break;
			case LEVELS_CHANGED:
				LevelChangedEvent levelChangedEvent = (LevelChangedEvent) aEvent;
				// A listener that throws ends the loop, so members later in the set's iteration
				// order miss this event.
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((LevelChangedListener) lListener).onLevelsChanged(levelChangedEvent);
				}
				break;
			case VISUAL_QUALITY:
				VisualQualityEvent visualQualityEvent = (VisualQualityEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((VisualQualityListener) lListener).onVisualQuality(visualQualityEvent);
				}
				break;
		}
	}

}
