/*
 * Pairs a list of AudioTrack objects with the selected index, both fixed at construction, and is
 * delivered to AudioTracksListener.onAudioTracks.
 */
package app.player.event;

import com.jwplayer.pub.api.media.audio.AudioTrack;
import app.player.sdk.core.PlayerContext;

import java.util.List;

public class AudioTracksEvent extends PlayerEvent {

    /**
     * The caller's list reference is kept as passed, so later changes to that list show through
     * this field and getTracks.
     */
    public final List<AudioTrack> tracks;

    public final int selectedIndex;

    public AudioTracksEvent(PlayerContext playerContext, List<AudioTrack> tracks, int selectedIndex) {
        super(playerContext);
        this.tracks = tracks;
        this.selectedIndex = selectedIndex;
    }

    public List<AudioTrack> getTracks() {
        return this.tracks;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }
}
