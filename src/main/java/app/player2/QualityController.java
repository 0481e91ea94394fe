/*
 * Formats the index into setCurrentQuality, so 2 gives playerInstance.setCurrentQuality(2); for
 * player.a. Unlike AudioTrackController, no index range is checked here.
 */
package app.player2;

/**
 * Applies quality (rendition) changes to the player JavaScript.
 */
public final class QualityController {

  public final com.longtailvideo.jwplayer.f.g_2 player;

  public QualityController(com.longtailvideo.jwplayer.f.g_2 player) {
    this.player = player;
  }

  public final void setQuality(int selectedQuality) {
    String payload = String.format("setCurrentQuality(%s);", selectedQuality);
    String format = String.format("playerInstance.%s", payload);
    player.a(format, true, true);
  }
}
