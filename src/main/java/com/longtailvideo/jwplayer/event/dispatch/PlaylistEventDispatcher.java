/*
 * Sends playlist notifications to listeners: PLAYLIST delivers a PlaylistEvent to onPlaylist,
 * PLAYLIST_ITEM a PlaylistItemEvent to onPlaylistItem, and PLAYLIST_COMPLETE a ReadyEvent to
 * onPlaylistItemChanged. It is also the type the generic dispatchers take as a constructor
 * argument.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.PlayerEvent;
import app.player.event.PlaylistEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ReadyEvent;
import app.player.event.listener.PlaylistItemChangedListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.PlaylistListener;
import com.longtailvideo.jwplayer.event.dispatch.types.PlaylistEvents;

import java.util.Set;

/**
 * A playlist event dispatcher class which handles all playlist events.
 */
public final class PlaylistEventDispatcher extends BaseEventDispatcher {

	/**
	 * Creates a new playlist dispatcher
	 * 
	 * @param delegate
	 *            The handler passed on to the base dispatcher
	 */
	public PlaylistEventDispatcher(Handler delegate) {
		super(delegate);
	}

	@Override
	public final void dispatch(Enum aEventType, Set aListeners, PlayerEvent aEvent) {
		// Unlisted PlaylistEvents constants deliver nothing; a type from another enum fails this
		// cast before any event or listener is touched.
		switch ((PlaylistEvents) aEventType) {
			case PLAYLIST:
				PlaylistEvent playlistEvent = (PlaylistEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((PlaylistListener) lListener).onPlaylist(playlistEvent);
				}
				break;
			case PLAYLIST_ITEM:
				PlaylistItemEvent itemEvent = (PlaylistItemEvent) aEvent;
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((PlaylistItemListener) lListener).onPlaylistItem(itemEvent);
				}
				break;
			case PLAYLIST_COMPLETE:
				ReadyEvent readyEvent = (ReadyEvent) aEvent;
				// Listeners are called in the set's iteration order, and one that throws leaves
				// the rest uncalled for this event.
				for (EventMarker lListener : (Set<EventMarker>) aListeners) {
					((PlaylistItemChangedListener) lListener).onPlaylistItemChanged(readyEvent);
				}
				break;
		}

	}

}
