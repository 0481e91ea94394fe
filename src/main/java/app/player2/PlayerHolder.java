package app.player2;

/**
 * Holds a reference to the JavaScript player interface.
 */
public final class PlayerHolder {

  public final com.longtailvideo.jwplayer.f.g_2 player;

  /**
   * The reference is set once here and cannot be replaced afterwards.
   */
  public PlayerHolder(com.longtailvideo.jwplayer.f.g_2 player) {
    this.player = player;
  }
}
