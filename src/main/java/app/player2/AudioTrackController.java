/*
 * Forwards an audio track choice only when the index is at least 0 and below the size of model.o;
 * a null list or an out-of-range index does nothing. With three tracks, 2 yields
 * playerInstance.setCurrentAudioTrack(2); for player.a, while 3 or -1 is dropped.
 */
package app.player2;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

/**
 * Applies audio track changes to the player JavaScript when the index is within the known audio
 * tracks.
 */
public final class AudioTrackController {

  public final com.longtailvideo.jwplayer.f.g_2 player;
  public final com.longtailvideo.jwplayer.f.l model;

  public AudioTrackController(com.longtailvideo.jwplayer.f.g_2 player, com.longtailvideo.jwplayer.f.l model) {
    this.player = player;
    this.model = model;
  }

  public final void setAudioTrack(int selectedAudioTrack) {
    if (selectedAudioTrack >= 0) {
      List<AudioTrack> audioTracks = model.o;
      if (audioTracks != null && selectedAudioTrack < audioTracks.size()) {
        String payload = String.format("setCurrentAudioTrack(%s);", selectedAudioTrack);
        String format = String.format("playerInstance.%s", payload);
        player.a(format, true, true);
      }
    }
  }
}
