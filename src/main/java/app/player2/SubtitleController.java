package app.player2;

import app.player2.api.PlayerApiHolder;

import com.jwplayer.b.g_2;

/**
 * Applies subtitle (caption) track changes to the player and, when the secondary player API is
 * available, to that API as well.
 */
public final class SubtitleController {

  public final PlayerApiHolder playerHolder;
  public final g_2 playerApi;

  public SubtitleController(PlayerApiHolder playerHolder, g_2 playerApi) {
    this.playerHolder = playerHolder;
    this.playerApi = playerApi;
  }

  /**
   * The main player always gets the index without a range check; the secondary API gets it only
   * when present and a() returns true.
   */
  public final void setSubtitleTrack(int selectedSubtitleTrack) {
    playerHolder.getPlayer().setSubtitlesTrack(selectedSubtitleTrack);

    g_2 api = playerApi;
    if (api != null && api.a()) {
      playerApi.a.a(selectedSubtitleTrack);
    }
  }
}
