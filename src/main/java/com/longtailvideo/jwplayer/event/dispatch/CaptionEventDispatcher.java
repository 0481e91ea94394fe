/*
 * Routes the three caption event types to their listeners on the handler's thread. Each type has
 * its own payload class: a MetadataListEvent for caption text, an IndexEvent for CAPTIONS_CHANGED
 * and a CaptionsEvent for the list.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.CaptionsEvent;
import app.player.event.EventMarker;
import app.player.event.IndexEvent;
import app.player.event.MetadataListEvent;
import app.player.event.PlayerEvent;
import app.player.event.listener.CaptionsChangedListener;
import app.player.event.listener.CaptionsListListener;
import app.player.event.listener.PlayerStateListener;

import com.longtailvideo.jwplayer.bridge.webinterface.events.CaptionsEvents;

import java.util.Set;

public final class CaptionEventDispatcher extends BaseEventDispatcher<CaptionsEvents> {

    public CaptionEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(CaptionsEvents js_event, Set<EventMarker> listeners, PlayerEvent eventData) {
        CaptionsEvent captionsEvent;
        IndexEvent indexEvent;
        MetadataListEvent captionText;
        switch (js_event) {
            case CAPTION_TEXT:
                // Caption text is delivered through PlayerStateListener.onPlayerState. Listeners
                // for CAPTION_TEXT must therefore implement that interface, and senders must
                // supply a MetadataListEvent.
                captionText = (MetadataListEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((PlayerStateListener) listener).onPlayerState(captionText);
                }
                break;
            case CAPTIONS_CHANGED:
                // CAPTIONS_CHANGED carries an IndexEvent, and the cast fails before any listener
                // runs if a different payload is sent.
                indexEvent = (IndexEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((CaptionsChangedListener) listener).onCaptionsChanged(indexEvent);
                }
                break;
            case CAPTIONS_LIST:
                // The same CaptionsEvent instance is passed to every CaptionsListListener in
                // insertion order.
                captionsEvent = (CaptionsEvent) eventData;
                for (EventMarker listener : listeners) {
                    ((CaptionsListListener) listener).onCaptionsList(captionsEvent);
                }
                break;
            // Values without a case notify no one.
            default:
                break;
        }
    }
}
