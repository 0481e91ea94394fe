package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.ContentEvent;
import app.player.event.EventMarker;
import app.player.event.MetadataEvent;
import app.player.event.PlayerEvent;
import app.player.event.listener.ContentListener;
import app.player.event.listener.MetadataListener;
import com.longtailvideo.jwplayer.event.dispatch.types.MetadataEvents;

import java.util.Set;

/**
 * A metadata event dispatcher class which handles all MetadataEvents
 */
public final class MetadataEventDispatcher extends GenericEventDispatcher {

	/**
	 * Creates a new metadata event dispatcher
	 * 
	 * @param delegate
	 *            The handler passed on to the base dispatcher
	 * @param playlistDispatcher
	 *            The playlist event dispatcher
	 * @param adEventDispatcher
	 *            The ad event dispatcher
	 */
	public MetadataEventDispatcher(Handler delegate, PlaylistEventDispatcher playlistDispatcher, AdEventDispatcher adEventDispatcher) {
		// An empty MetadataEvents array is passed, while PlaybackEventDispatcher passes ERROR and
		// WARNING to the same base constructor.
		super(delegate, playlistDispatcher, adEventDispatcher, new MetadataEvents[0]);
	}

	@Override
	public final void dispatchEvent(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		// A type from another enum throws ClassCastException, a null type throws
		// NullPointerException, and any MetadataEvents constant other than META or
		// METADATA_CUE_PARSED notifies no one.
		switch ((MetadataEvents) aEventType) {
			case META:
				MetadataEvent metaEvent = (MetadataEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((MetadataListener) lListener).onMetadata(metaEvent);
				}
				break;
			case METADATA_CUE_PARSED:
				// METADATA_CUE_PARSED goes to ContentListener.onContent, so every listener in this
				// set must implement ContentListener.
				ContentEvent metadataEvent = (ContentEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((ContentListener) lListener).onContent(metadataEvent);
				}
				break;
		}
	}

}
