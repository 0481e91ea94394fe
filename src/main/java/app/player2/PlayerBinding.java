package app.player2;

/**
 * Holds the JavaScript player interface together with the player state.
 */
public final class PlayerBinding {

  public final com.longtailvideo.jwplayer.f.g_2 player;
  public final com.longtailvideo.jwplayer.f.k_2 playerState;

  /**
   * Both references are final and fixed at construction.
   */
  public PlayerBinding(com.longtailvideo.jwplayer.f.g_2 player, com.longtailvideo.jwplayer.f.k_2 playerState) {
    this.player = player;
    this.playerState = playerState;
  }
}
