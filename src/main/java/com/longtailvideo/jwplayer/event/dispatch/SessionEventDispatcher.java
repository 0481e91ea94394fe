/*
 * Delivers session notifications through three branches: OPEN passes a PlaylistLoadEvent to each
 * TimeUpdateListener's onTimeUpdate, CLOSE a NameEvent to each SetupListener's onSetup, and PLAY a
 * PlaylistItemFlagEvent to each PlaylistUpdateListener's onPlaylistUpdate. The constructor only
 * forwards its Handler to the superclass, and the class holds no fields.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.NameEvent;
import app.player.event.PlayerEvent;
import app.player.event.PlaylistItemFlagEvent;
import app.player.event.PlaylistLoadEvent;
import app.player.event.listener.PlaylistUpdateListener;
import app.player.event.listener.SetupListener;
import app.player.event.listener.TimeUpdateListener;
import com.longtailvideo.jwplayer.event.dispatch.types.SessionEvents;

import java.util.Set;

/**
 * A session event dispatcher class which handles session-related events.
 */
public final class SessionEventDispatcher extends BaseEventDispatcher {

    /**
     * Creates a new session dispatcher
     *
     * @param delegate The handler passed on to the base dispatcher
     */
    public SessionEventDispatcher(Handler delegate) {
        super(delegate);
    }

    @Override
    public final void dispatch(Enum aEventType, Set aListeners,
                               PlayerEvent aEvent) {
        // The constant fixes both the event class and the listener interface, so a caller must
        // pair OPEN, CLOSE or PLAY with the matching event; a mismatch throws ClassCastException
        // at the event cast.
        switch ((SessionEvents) aEventType) {
            case OPEN:
                PlaylistLoadEvent id = (PlaylistLoadEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((TimeUpdateListener) lListener).onTimeUpdate(id);
                }
                break;
            case CLOSE:
                NameEvent name = (NameEvent) aEvent;
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((SetupListener) lListener).onSetup(name);
                }
                break;
            case PLAY:
                PlaylistItemFlagEvent event = (PlaylistItemFlagEvent) aEvent;
                // An empty set makes this branch a no-op after the event cast, and a listener that
                // throws stops the remaining calls.
                for (EventMarker lListener : (Set<EventMarker>) aListeners) {
                    ((PlaylistUpdateListener) lListener).onPlaylistUpdate(event);
                }
                break;
        }
    }
}
