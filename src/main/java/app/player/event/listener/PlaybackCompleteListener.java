/*
 * Declares the single callback onPlaybackComplete, which receives a ReplayEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ReplayEvent;

public interface PlaybackCompleteListener extends EventMarker {
    void onPlaybackComplete(ReplayEvent event);
}
