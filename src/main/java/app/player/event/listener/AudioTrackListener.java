/*
 * Declares the single callback onAudioTrackChanged, which receives an AudioTrackEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.AudioTrackEvent;
import app.player.event.EventMarker;

public interface AudioTrackListener extends EventMarker {
    void onAudioTrackChanged(AudioTrackEvent event);
}
