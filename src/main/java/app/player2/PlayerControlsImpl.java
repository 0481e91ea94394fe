/*
 * Each command becomes a playerInstance script string handed to player.a. The inAdBreak flag, set
 * on ad break start and cleared on break end or a new playlist item, gates seek, and rewind and
 * fastForward are gated too because both go through seek. load sends a play analytics event first,
 * then stores a one-item PlayerConfig in playerState, and only then loads and plays the item in
 * JavaScript.
 */
package app.player2;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.n.a_2;

import app.player.ConfigProvider;
import app.player.ConfigReader;
import app.player.event.AdTrigger;
import app.player.event.PlayTrigger;
import app.player.event.MediaEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ResourceEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS-backed implementation of PlayerControls. Evaluates player commands (playerInstance.seek,
 * pause, play, load, setPlaybackRate), blocks seeks during ad breaks and clamps seeks to the
 * duration.
 */
public final class PlayerControlsImpl
    implements PlayerControls
{
  public boolean inAdBreak = false;
  public final com.longtailvideo.jwplayer.f.g_2 player;
  public final com.longtailvideo.jwplayer.f.k_2 playerState;
  public final com.jwplayer.b.g_2 playerApi;
  public final com.longtailvideo.jwplayer.n.d_2 config;

  public PlayerControlsImpl(com.longtailvideo.jwplayer.f.g_2 player, com.longtailvideo.jwplayer.f.k_2 playerState, com.jwplayer.b.g_2 playerApi, com.longtailvideo.jwplayer.n.d_2 config) {
    this.player = player;
    this.playerState = playerState;
    this.playerApi = playerApi;
    this.config = config;
  }

  @Override
  public final void seek(double seekPosition) {
    if (inAdBreak) {
      // don't allow seeks or skips during ads
      return;
    }
    double duration = playerState.e();
    // Clamps toward the value read from playerState.e(): with 120 there, a request of 150 goes to
    // 120; with -60 there, a request of -90 becomes -60. The double prints through %s, so 30
    // becomes seek(30.0).
    double ensurePositive = (duration < 0.0) ? Math.max(seekPosition, duration) : Math.min(seekPosition, duration);

    String script = String.format("playerInstance.seek(%s);", ensurePositive);
    player.a(script, true, true);
  }

  @Override
  public final void pauseWithReason(AdTrigger reason) {
    // Locale.US keeps the lowercased reason the same whatever the device locale is.
    String script = "playerInstance.pause({'reason':'" + reason.toString().toLowerCase(Locale.US) + "'});";
    player.a(script, true, true);
  }

  @Override
  public final void hide() {
    String script = "playerInstance.play(true);";
    player.a(script, true, true);
  }

  @Override
  public final void show() {
    String script = "playerInstance.pause(true);";
    player.a(script, true, true);
  }

  @Override
  public final void rewind() {
    double duration = playerState.e();
    // On VoD, a playerState.b() of 10 gives -5, so seek(0), and 40 gives 25. On live, a result at
    // or below 0 is used, otherwise duration is used, and seek then clamps again.
    double seekTargetSeconds = playerState.b() - 15.0;

    if (duration < 0.0) {
      // Live stream
      seek(seekTargetSeconds <= 0.0 ? seekTargetSeconds : duration);
    } else {
      // VoD
      seek(seekTargetSeconds >= 0.0 ? seekTargetSeconds : 0);
    }
  }

  @Override
  public final void fastForward() {
    double duration = playerState.e();
    // On live, -30 gives -15, which is kept, while -10 gives 5, which becomes 0. On VoD, 100 gives
    // 115, which seek caps at duration.
    double seekTargetSeconds = playerState.b() + 15.0;

    if (duration < 0.0) {
      // Live stream
      seek(seekTargetSeconds <= 0.0 ? seekTargetSeconds : 0);
    } else {
      // VoD
      seek(seekTargetSeconds >= 0.0 ? seekTargetSeconds : 0);
    }
  }

  @Override
  public final void onAdBreakEnd(MediaEvent mediaEvent) {
    inAdBreak = false;
  }

  @Override
  public final void onAdBreakStart(ResourceEvent resourceEvent) {
    inAdBreak = true;
  }

  @Override
  public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    inAdBreak = false;
  }

  @Override
  public final void playWithReason(PlayTrigger reason) {
    String script = "playerInstance.play({'reason':'" + reason.toString().toLowerCase(Locale.US) + "'});";
    player.a(script, true, true);
  }

  @Override
  public final void load(PlaylistItem playlistItem, int playReason, int autostartTimeout) {
    a_2 analytics = config.g;
    JSONObject feedData = config.d;
    String eventContext = config.e;
    ConfigReader configReader = ConfigProvider.get();
    JSONObject playEvent = new JSONObject();
    try {
      playEvent.put("item", configReader.toJson(playlistItem));
      playEvent.put("feedData", feedData);
      playEvent.put("auto", true);
      playEvent.put("autoplaytimer", autostartTimeout);
      playEvent.put("position", playReason);
      playEvent.put("method", "manual");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Sent even if a put above failed, carrying only the keys added before the exception.
    analytics.a.a("play", a_2.a(playEvent, eventContext));

    List<PlaylistItem> playlist = new ArrayList<>();
    playlist.add(playlistItem);
    // The PlayerConfig holds just this item plus the value of config.h, and it is given to
    // playerState before the JavaScript load runs.
    PlayerConfig playerConfig = new PlayerConfig.c_2().A(playlist).G(config.h).f();
    playerState.a(playerConfig);
    String itemJson = ConfigProvider.get().toJson(playlistItem).toString();
    String script = String.format("playerInstance.load(%s);", itemJson);
    player.a(script, true, true);
    // Issued after the load script on every call, whatever playReason is.
    player.a("playerInstance.play(true);", true, true);
  }

  @Override
  public final void setPlaybackRate(float playbackSpeed) {
    String script = String.format("playerInstance.setPlaybackRate(%s);", playbackSpeed);
    player.a(script, true, true);
    com.jwplayer.b.g_2 api = playerApi;
    // The speed reaches playerApi.a only when playerApi is non-null and its a() returns true; the
    // JavaScript call above runs regardless. For example, 1.5f formats as 1.5.
    if (api != null && api.a()) {
      playerApi.a.a(playbackSpeed);
    }
  }
}
