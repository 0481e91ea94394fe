/*
 * Declares the single callback onAudioTracks, which receives an AudioTracksEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.AudioTracksEvent;
import app.player.event.EventMarker;

public interface AudioTracksListener extends EventMarker {
    void onAudioTracks(AudioTracksEvent event);
}
