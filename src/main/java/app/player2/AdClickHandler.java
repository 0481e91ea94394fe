/*
 * Tracks ad state from player events and turns a click into a click-through. The constructor
 * registers this object for ad impression, ad break start and end, playlist item and setup error
 * events, and those events keep inAdBreak and adClickUrl current. handleClick acts only inside an
 * ad break that has a stored URL: it triggers instreamClick in the JavaScript player, opens the
 * URL with an ACTION_VIEW intent and, while playing, calls player.show(), which in
 * PlayerControlsImpl evaluates a pause script.
 */
package app.player2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.player.PlayerState;
import app.player.event.ItemDetailsEvent;
import app.player.event.MediaEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ResourceEvent;
import app.player.event.WarningEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.AdImpressionListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.SetupErrorListener;

import com.longtailvideo.jwplayer.event.dispatch.o_2;

/**
 * Handles clicks on an ad during an ad break: notifies the player of the click and opens the ad's
 * click-through URL in an Activity.
 */
public final class AdClickHandler
    implements AdBreakEndListener,
        AdBreakStartListener,
        AdImpressionListener,
        PlaylistItemListener,
        SetupErrorListener {

  public final Context context;
  public final PlayerControls player;
  public final PlayerHolder playerHolder;
  public final com.longtailvideo.jwplayer.f.k_2 playerState;

  /**
   * Set on each ad impression and not cleared by the break-end, playlist-item or setup-error
   * handlers, so it keeps the last impression's value until the next impression.
   */
  public String adClickUrl;
  /**
   * True only between an ad break start and the next break end, playlist item or setup error;
   * handleClick ignores clicks while it is false.
   */
  public boolean inAdBreak = false;

  public AdClickHandler(Context context, PlayerControls player, PlayerHolder playerHolder, com.longtailvideo.jwplayer.f.a.a.a adEventDispatcher, o_2 playlistEventDispatcher, com.longtailvideo.jwplayer.f.a.a.j_2 lifecycleEventDispatcher, com.longtailvideo.jwplayer.f.k_2 playerState) {
    this.context = context;
    this.player = player;
    this.playerHolder = playerHolder;
    this.playerState = playerState;

    adEventDispatcher.a(com.longtailvideo.jwplayer.f.a.b.a.AD_IMPRESSION, this);
    adEventDispatcher.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
    adEventDispatcher.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
    playlistEventDispatcher.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, this);
    lifecycleEventDispatcher.a(com.longtailvideo.jwplayer.f.a.b.g_2.SETUP_ERROR, this);
  }

  @Override
  public void onAdBreakEnd(MediaEvent mediaEvent) {
    inAdBreak = false;
  }

  @Override
  public void onAdBreakStart(ResourceEvent resourceEvent) {
    inAdBreak = true;
  }

  @Override
  public void onAdImpression(ItemDetailsEvent itemDetailsEvent) {
    adClickUrl = itemDetailsEvent.getThumbnail();
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    inAdBreak = false;
  }

  @Override
  public void onSetupError(WarningEvent setupErrorEvent) {
    inAdBreak = false;
  }

  public void handleClick() {
    if (!inAdBreak) {
      return;
    }

    if (adClickUrl == null || adClickUrl.isEmpty()) {
      return;
    }

    playerHolder.player.a("playerInstance.get('instream').trigger('instreamClick');", true, true);

    String uriText = adClickUrl;
    // Protocol-relative URLs get https
    if (uriText.startsWith("//")) {
      uriText = "https:" + uriText;
    }
    Uri uri = Uri.parse(uriText);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // Android requires this flag when startActivity is called from a Context that is not an
    // Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);

    if (playerState.a() == PlayerState.PLAYING) {
      player.show();
    }
  }
}
