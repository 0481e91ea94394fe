/*
 * Drives the related-content and up-next overlay: it mirrors playlist, related feed, fullscreen
 * and viewability events into fields the view observes. It also runs a once-per-second countdown
 * on a main-thread handler that, at zero, reports an auto-advance and plays item 0. onSetup must
 * run before events arrive: it reads the up-next text and countdown template, resets state and
 * subscribes to the dispatchers, and onTeardown unsubscribes the same set. onPlaylistComplete
 * picks from the completion mode whether to show up-next, count down or play at once. playOrWaitAt
 * then chooses between the player and the related list depending on relatedVisible.
 */
package player.viewmodel;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.f.a.b.l;
import com.longtailvideo.jwplayer.n.a.b_2;
import com.longtailvideo.jwplayer.n.a_2;
import com.longtailvideo.jwplayer.n.d_2;
import com.longtailvideo.jwplayer.util.localization.a;
import com.longtailvideo.jwplayer.player.k_2;

import d.t.t;

import app.player.ConfigProvider;
import app.player.ConfigReader;
import app.core.media.MediaItem2;
import app.player.event.ConfigEvent;
import app.player.event.FlagEvent2;
import app.core.media.event.PlaylistCompleteEvent;
import app.player.event.PlaylistEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ViewableEvent;
import app.player.event.listener.FullscreenListener;
import app.player.event.listener.PlayListener;
import app.player.event.listener.PlaylistItemChangedListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.PlaylistListener;
import app.player.event.listener.ViewableListener;
import app.player2.PlayerControls;
import app.ui.controls.VisibilityObserver;
import app.ui.controls.VisibilityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Viewmodel for <code>RelatedView</code>, handling related interactions etc.
 */
public final class RelatedViewModel extends ControlsVisibilityMenu
    implements FullscreenListener, PlayListener, PlaylistItemChangedListener, PlaylistItemListener,
    PlaylistListener, ViewableListener, d_2.a {
  /**
   * State of the player when this related screen is shown
   */
  public MediaItem2 itemState;
  /**
   * Published as startIndex when the setup config has no playlist.
   */
  public final int noIndex = -1;
  public final int defaultIndex = 1;
  public String upNextText;
  public String countdownTemplate;
  /**
   * Passed as the index to every feed.a overlay call here.
   */
  public int currentIndex = 0;
  /**
   * Remaining ticks; countdownTask decrements it once per second.
   */
  public int countdownSeconds = 0;
  public boolean viewable = false;
  /**
   * Null until a playlist completes; setVisible applies no restriction while it is null.
   */
  public Boolean autoAdvance = null;
  /**
   * A run with seconds left shows the count, decrements it and reschedules itself 1000 ms later.
   * Example delay 3: the text shows 3, 2, 1 and the run at about 3 seconds advances.
   */
  public Runnable countdownTask = new Runnable() {
    @Override public void run() {
      if (countdownSeconds > 0) {
        refreshCountdownText();
        countdownSeconds--;
        handler.postDelayed(this, 1000);
      } else {
        // navigation
        Integer currentPlaylistIndex = feed.h.a();
        int playlistIndex = currentPlaylistIndex != null ? currentPlaylistIndex : 0;
        int nextVideoIndex = 0;
        sendAutoAdvanceAnalytics(playlistIndex);
        // Always index 0: the first related item when related content is visible, otherwise
        // playlist index 0.
        playOrWaitAt(nextVideoIndex);
        // Cancels any pending tick and restores the up-next text after navigating.
        resetCountdown();
      }
    }
  };
  /**
   * Reset to an empty list on setup and passed along with every overlay report to feed.
   */
  public List<PlaylistItem> relatedItems = new ArrayList<>();
  // region Live data
  // Feed items originating from Playlist event
  public t<List<PlaylistItem>> playlistData = new t<>();
  // Feed items originating from bridge controller
  public t<List<PlaylistItem>> relatedData = new t<>();
  public t<Integer> startIndex = new t<>();
  public int autoAdvanceDelay = 0;
  public t<Boolean> relatedVisible = new t<>();
  public t<Boolean> fullscreen = new t<>();
  public t<Boolean> countdownActive = new t<>();
  public t<String> countdownText = new t<>();
  public t<String> title = new t<>();
  public t<Boolean> upNextShown = new t<>(false);
  // endregion
  public a mediaInfo;
  public com.longtailvideo.jwplayer.f.a.a.o_2 playerEvents;
  public com.longtailvideo.jwplayer.f.a.a.u viewableEvents;
  public com.longtailvideo.jwplayer.f.a.a.n_2 playEvents;
  public com.longtailvideo.jwplayer.f.a.a.r fullscreenEvents;
  public com.longtailvideo.jwplayer.f.v controller;
  public k_2 player;
  public com.longtailvideo.jwplayer.f.k_2 playerState;
  public List<VisibilityObserver> visibilityObservers;
  public d_2 feed;
  public Handler handler;
  public final PlayerControls controls;

  public RelatedViewModel(a mediaInfo,
      com.longtailvideo.jwplayer.f.a.a.f_2 controlsEventDispatcher,
      com.longtailvideo.jwplayer.f.a.a.o_2 playlistEventDispatcher,
      com.longtailvideo.jwplayer.f.a.a.u viewableEventDispatcher,
      com.longtailvideo.jwplayer.f.a.a.n_2 playbackEventDispatcher,
      com.longtailvideo.jwplayer.f.a.a.r fullscreenEventDispatcher,
      com.longtailvideo.jwplayer.f.v controller,
      k_2 player, com.longtailvideo.jwplayer.f.k_2 playerState, List<VisibilityObserver> visibilityObservers, d_2 feed, PlayerControls playerControls) {
    super(controlsEventDispatcher);

    this.mediaInfo = mediaInfo;
    this.playerEvents = playlistEventDispatcher;
    this.viewableEvents = viewableEventDispatcher;
    this.playEvents = playbackEventDispatcher;
    this.fullscreenEvents = fullscreenEventDispatcher;
    this.controller = controller;
    this.player = player;
    this.playerState = playerState;

    this.visibilityObservers = visibilityObservers;
    this.feed = feed;
    // Bound to the main looper, so countdown ticks run on the UI thread whichever thread builds
    // the model.
    this.handler = new Handler(Looper.getMainLooper());
    this.controls = playerControls;
  }

  public Integer getAutoAdvanceDelay() {
    return this.autoAdvanceDelay;
  }

  public Integer getCountdownSeconds() {
    return this.countdownSeconds;
  }

  public LiveData<Integer> getStartIndex() {
    return this.startIndex;
  }

  public LiveData<Boolean> getRelatedVisible() {
    return this.relatedVisible;
  }

  public LiveData<String> getCountdownText() {
    return this.countdownText;
  }

  public LiveData<String> getTitle() {
    return this.title;
  }

  public LiveData<List<PlaylistItem>> getPlaylistData() {
    return this.playlistData;
  }

  public LiveData<List<PlaylistItem>> getRelatedData() {
    return this.relatedData;
  }

  public LiveData<Boolean> getUpNextShown() {
    return this.upNextShown;
  }

  public LiveData<Boolean> getCountdownActive() {
    return this.countdownActive;
  }

  public LiveData<Boolean> getFullscreen() {
    return this.fullscreen;
  }

  // region Related controller events
  @Override public void a(b_2 update) {
    // Any related update shows the related and up-next views; only a non-null list replaces
    // relatedData and resets startIndex to 0, and the delay is taken from feed.h when it is set.
    this.relatedVisible.o(true);
    this.upNextShown.o(true);
    List<PlaylistItem> relatedData = update.a;
    if (relatedData != null) {
      this.relatedData.o(relatedData);
      this.startIndex.o(0);
    }
    RelatedConfig related = this.feed.h;
    if (related != null) {
      this.autoAdvanceDelay = related.a();
    }
  }

  public void refreshCountdownText() {
    // With no seconds left the template is shown unformatted; otherwise its format specifier
    // receives the remaining count.
    String countdown = this.countdownTemplate;
    if (countdownSeconds > 0) {
      countdown = String.format(countdownTemplate, countdownSeconds);
    }
    this.countdownText.o(countdown);
  }

  @Override public void onFullscreen(FlagEvent2 event) {
    this.fullscreen.o(Boolean.valueOf(event.getFlag()));
  }

  @Override public void onPlay(ConfigEvent event) {
    onInteraction();
  }

  @Override public void onPlaylist(PlaylistEvent event) {
    this.relatedVisible.o(false);
    this.title.o("");
    this.playlistData.o(event.getItems());
  }
  // endregion

  // region Player core events
  @Override public void onPlaylistItem(PlaylistItemEvent event) {
    // A new item publishes its index, hides the overlay and cancels any countdown.
    this.startIndex.o(event.getIndex());
    setVisible(false);
    countdownText.o(this.upNextText);
    resetCountdown();
  }

  public void resetCountdown() {
    this.countdownActive.o(false);
    // Removing the queued task is what stops a running countdown from advancing later.
    this.handler.removeCallbacks(this.countdownTask);
    // Restores the up-next text only when feed.h is set.
    if (this.feed.h != null) {
      this.countdownText.o(upNextText);
    }
  }

  public void onInteraction() {
    this.hideOverlay("interaction");
  }

  @Override public void onViewable(ViewableEvent event) {
    this.viewable = event.getViewable();
  }

  @Override public void onPlaylistComplete(PlaylistCompleteEvent event) {
    RelatedConfig related = this.feed.h;
    // Related content is shown on completion only when feed.h is set and at least one related item
    // exists.
    boolean hasRelated = relatedData.f() != null && relatedData.f().size() > 0;
    if (related != null && hasRelated) {
      this.relatedVisible.o(true);
      this.startIndex.o(0);
      String onComplete = related.c();
      // Mode table: "autoplay" shows up-next and auto-advances, "none" shows up-next only, "show"
      // auto-advances only, and any other value does neither.
      boolean showUpNext = onComplete.equals("autoplay") || onComplete.equals("none");
      this.upNextShown.o(showUpNext);
      this.autoAdvance = onComplete.equals("autoplay") || onComplete.equals("show");
      // Nothing is counted down or played while feed.j is true.
      if (showUpNext && !this.feed.j) {
        // The delay is nonzero only in "autoplay" mode, so "none" with a positive value starts a
        // 0-second countdown whose first tick advances at once.
        if (related.a().intValue() > 0) {
          int delay = 0;
          if (this.autoAdvance) {
            delay = related.a();
          }
          this.autoAdvanceDelay = delay;
          this.countdownSeconds = delay;
          startCountdown();
        } else {
          // A zero or negative value plays item 0 immediately without a countdown and turns off
          // the overlay below.
          this.autoAdvance = false;
          sendAutoAdvanceAnalytics(related.a());
          playOrWaitAt(0);
        }
      }
      // The overlay is shown for "autoplay" and "show" unless the branch above cleared
      // autoAdvance.
      if (this.autoAdvance) {
        showOverlay("complete", "complete");
      }
    }
  }

  /**
   * Does nothing after onRelease, which nulls controller.
   */
  public void disableControls() {
    if (this.controller != null) {
      this.controller.a(false);
    }
  }
  // endregion

  // region Player core lifecycle
  @Override public void onSetup(PlayerConfig config) {
    super.onSetup(config);
    this.upNextText = this.mediaInfo.a();
    this.countdownTemplate = this.mediaInfo.b();
    this.itemState = MediaItem2.IDLE;
    this.relatedVisible.o(false);
    this.countdownActive.o(false);
    // Added to feed.i here and removed again in onTeardown.
    this.feed.i.add(this);

    this.playerEvents.a(l.PLAYLIST_ITEM, this);
    this.playerEvents.a(l.PLAYLIST_COMPLETE, this);
    this.playerEvents.a(l.PLAYLIST, this);
    this.viewableEvents.a(com.longtailvideo.jwplayer.f.a.b.r.VIEWABLE, this);
    this.fullscreenEvents.a(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
    this.playEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);

    // Setup playlist and autoplay values for advancement.
    List<PlaylistItem> feed = config.j();
    // startIndex becomes -1 without a playlist, or config.k() when the config has one.
    int index = noIndex;
    if (feed != null && feed.size() > 0) {
      this.playlistData.o(feed);
      index = config.k();
    } else {
      this.playlistData.o(null);
    }
    this.startIndex.o(index);
    this.relatedItems = new ArrayList<>();
    this.title.o("");
    this.upNextShown.o(false);
  }

  @Override public void onTeardown() {
    super.onTeardown();
    this.feed.i.remove(this);

    this.playerEvents.b(l.PLAYLIST_ITEM, this);
    this.playerEvents.b(l.PLAYLIST, this);
    this.playerEvents.b(l.PLAYLIST_COMPLETE, this);

    this.viewableEvents.b(com.longtailvideo.jwplayer.f.a.b.r.VIEWABLE, this);
    this.fullscreenEvents.b(com.longtailvideo.jwplayer.f.a.b.o_2.FULLSCREEN, this);
    this.playEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.PLAY, this);

    // Clears the stored list in place, which is the same list object received in the last related
    // update.
    if (this.relatedData.f() != null) {
      this.relatedData.f().clear();
    }
  }

  @Override public void onRelease() {
    super.onRelease();
    this.playerEvents = null;
    this.viewableEvents = null;
    this.playEvents = null;
    this.fullscreenEvents = null;
    this.controller = null;
    this.feed = null;
    this.player = null;
    this.playerState = null;
    this.mediaInfo = null;
    // The queued tick is cancelled because at zero it would read feed, which is now null.
    this.handler.removeCallbacks(this.countdownTask);
  }
  // endregion

  @Override public void b(b_2 update) {
    // Replaces relatedData only, leaving visibility and startIndex untouched.
    relatedData.o(update.a);
  }

  @Override public void setVisible(Boolean visible) {
    if (playlistData.f() != null) {
      // A null argument counts as hidden.
      boolean isVisible = visible != null ? visible : false;
      super.setVisible(isVisible);

      boolean visibility = isVisible;
      // Once autoAdvance is true the observers stay hidden even while the overlay is visible;
      // false or null lets them follow isVisible.
      if (autoAdvance != null) {
        visibility = !autoAdvance && isVisible;
      }

      VisibilityUtils.setAllVisible(visibilityObservers, visibility);

      if (isVisible) {
        // Remembers the player state when shown, so a later hide hides the controls only if
        // playback was PLAYING then and is not now.
        this.itemState = playerState.a();
        controls.show();
      } else {
        if (this.itemState == MediaItem2.PLAYING && playerState.a() != MediaItem2.PLAYING) {
          controls.hide();
        }
      }
    } else {
      // Without playlist data the overlay and observers are always hidden.
      super.setVisible(false);
      VisibilityUtils.setAllVisible(visibilityObservers, false);
    }
  }

  public void sendAutoAdvanceAnalytics(int next) {
    // 0 reports "nextup", any other value "overlay".
    String ui = next == 0 ? "nextup" : "overlay";
    d_2 relatedFeed = this.feed;
    a_2 analytics = relatedFeed.g;
    String mode = relatedFeed.f_4;
    List<PlaylistItem> itemsShown = relatedFeed.a;
    PlaylistItem target = relatedFeed.b;
    JSONObject feedData = relatedFeed.d;
    String feedInstanceId = relatedFeed.e;
    String feedShownId = relatedFeed.c;
    JSONObject payload = new JSONObject();
    ConfigReader serializer = ConfigProvider.get();
    // A JSON failure is only printed, and the partly filled payload is still sent.
    try {
      payload.put("mode", mode);
      payload.put("feedData", feedData);
      payload.put("feedShownId", feedShownId);
      payload.put("itemsShown", serializer.itemsToJson(itemsShown));
      payload.put("ui", ui);
      if (target != null) {
        payload.put("target", serializer.itemToJson(target));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    analytics.a.a("feedAutoAdvance", a_2.a(payload, feedInstanceId));
  }

  // region Playlist Item Overlay
  @Override public void a(com.longtailvideo.jwplayer.n.a.a event) {
    title.o(event.a.n());
  }

  public void hideOverlay(String mode) {
    // Only acts when visible, so the hide is reported to feed once per visible period.
    boolean isVisible = this.getVisibility().f();
    if (isVisible) {
      this.setVisible(false);
      this.feed.a(false, mode);
    }
  }

  public void showOverlay(String mode, String type) {
    boolean isVisible = this.getVisibility().f();
    if (!isVisible) {
      this.setVisible(true);
    }
    // Reported to feed on every call, even when the overlay was already visible.
    this.feed.a(true, mode);
    this.feed.a(type, "overlay", currentIndex, this.relatedItems, this.viewable, this.countdownSeconds);
  }

  public void showOverlayItem(PlaylistItem item) {
    this.feed.a("overlay", currentIndex, this.relatedItems, item, this.viewable);
  }

  public void playItemAt(int index) {
    // The index must lie within relatedData; playRelatedAt checks that, but playOrWaitAt and
    // countdownTask rely on item 0 existing.
    PlaylistItem relatedItem = relatedData.f().get(index);
    showOverlayItem(relatedItem);
    this.hideOverlay("play");
    this.controls.load(relatedItem, index, countdownSeconds);
  }

  public void playRelatedAt(int index) {
    if (relatedData.f() != null && index < relatedData.f().size()) {
      // When related content is not visible, feed.a is first passed the feed's own field a.
      if (!relatedVisible.f()) {
        feed.a(feed.a);
      }
      playItemAt(index);
    }
  }

  public void playOrWaitAt(int index) {
    // Without visible related content the player moves to the playlist index; otherwise the
    // related item at that index is loaded.
    if (!relatedVisible.f()) {
      // no Up Next/Overlay/Related available, play normally
      player.a(index);
      this.hideOverlay("play");
    } else {
      // play the related item
      playItemAt(index);
    }
  }

  public void startCountdown() {
    // Marked active only for a positive delay.
    this.countdownActive.o(this.autoAdvanceDelay > 0);
    refreshCountdownText();
    // Removing first keeps a restarted countdown from running two ticks per second.
    this.handler.removeCallbacks(this.countdownTask);
    this.countdownTask.run();
  }
  // endregion
}
