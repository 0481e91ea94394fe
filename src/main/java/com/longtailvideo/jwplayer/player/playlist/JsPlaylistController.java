/*
 * Handles a request to play a playlist item. It first dispatches a playlist-item transition event
 * with a null payload, then has the JavaScript player instance switch to that item.
 */
package com.longtailvideo.jwplayer.player.playlist;

import com.longtailvideo.jwplayer.bridge.JavascriptBridge;
import com.longtailvideo.jwplayer.event.dispatch.SeekEventDispatcher;
import com.longtailvideo.jwplayer.player.PlaylistItemCallback;

import sdk.shared.events.bridge.model.EventType;
import sdk.shared.events.bridge.model.PlaylistItemTransitionEvent;

public final class JsPlaylistController implements PlaylistItemCallback
{
    private final JavascriptBridge jsBridge;
    private final SeekEventDispatcher eventDispatcher;

    public JsPlaylistController(JavascriptBridge jsBridge, SeekEventDispatcher eventDispatcher)
    {
        this.jsBridge = jsBridge;
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public final void playItem(int index)
    {
        // The transition event is dispatched before the JavaScript call is made.
        eventDispatcher.sendEvent(EventType.PLAYLIST_ITEM_TRANSITION, new PlaylistItemTransitionEvent(null));
        // For index 3 this builds "playlistItem(3);", and the line below prefixes it to
        // "playerInstance.playlistItem(3);".
        String js = String.format("playlistItem(%s);", index);
        jsBridge.execute(String.format("playerInstance.%s", js), true, true);
    }
}
