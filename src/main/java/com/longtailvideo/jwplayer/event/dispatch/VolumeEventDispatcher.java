package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.FlagEvent;
import app.player.event.PlayerEvent;
import app.player.event.VolumeEvent;
import app.player.event.listener.MuteListener;
import app.player.event.listener.VolumeListener;
import com.longtailvideo.jwplayer.event.dispatch.types.VolumeEvents;

import java.util.Set;

/**
 * A volume event dispatcher class which handles mute and volume events
 */
public final class VolumeEventDispatcher extends BaseEventDispatcher {

	/**
	 * Creates a new volume dispatcher
	 * 
	 * @param delegate
	 *            The handler passed on to the base dispatcher
	 */
	public VolumeEventDispatcher(Handler delegate) {
		super(delegate);
	}

	@Override
	public final void dispatch(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		// A null type throws NullPointerException, and constants other than MUTE and VOLUME are
		// ignored.
		switch ((VolumeEvents) aEventType) {
			case MUTE:
				// MUTE expects a FlagEvent and VOLUME a VolumeEvent. Another event class throws
				// ClassCastException before any listener is called.
				FlagEvent muteEvt = (FlagEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((MuteListener) lListener).onMute(muteEvt);
				}
				break;
			case VOLUME:
				VolumeEvent volEvent = (VolumeEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((VolumeListener) lListener).onVolume(volEvent);
				}
				break;
		}
	}

}
