/*
 * Declares the playback commands and extends the ad-break-start, ad-break-end and playlist-item
 * listeners, so an implementation can track ad breaks itself; PlayerControlsImpl uses this to
 * ignore seeks during ads.
 */
package app.player2;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.player.event.AdTrigger;
import app.player.event.PlayTrigger;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.PlaylistItemListener;

/**
 * Play, pause, seek, skip and playback rate controls of the player. Implemented by
 * PlayerControlsImpl (JS-backed).
 */
public interface PlayerControls extends AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {
  void seek(double position);

  void pauseWithReason(AdTrigger reason);

  void hide();

  void setPlaybackRate(float speed);

  void show();

  void rewind();

  void fastForward();

  void playWithReason(PlayTrigger reason);

  /**
   * PlayerControlsImpl records playReason as the analytics position and autostartTimeout as
   * autoplaytimer.
   */
  void load(PlaylistItem playlistItem, int playReason, int autostartTimeout);
}
