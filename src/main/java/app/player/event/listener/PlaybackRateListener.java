/*
 * Declares the single callback onPlaybackRateChanged, which receives a RateEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.RateEvent;

public interface PlaybackRateListener extends EventMarker {
    void onPlaybackRateChanged(RateEvent event);
}
