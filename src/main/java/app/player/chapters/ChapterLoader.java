/*
 * Keeps the current playback position's chapter, its title and a found flag up to date from player
 * events, and publishes them through the fields chapters, chapterTitle and loading. The
 * constructor hands the object to its event sources for playlist-item, time, seek and setup
 * events, then clears state. On each new playlist item it clears state and sends one GET request
 * per chapters-kind caption track that has a URL. A response is parsed into cues, while an error
 * is logged and clears state. Time and seek events pass a position in seconds to
 * updateCurrentChapter, which searches the list only when the position leaves the cached chapter.
 */
package app.player.chapters;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jwplayer.pub.api.media.captions.Caption;
import com.longtailvideo.jwplayer.event.dispatch.j_2;
import com.longtailvideo.jwplayer.event.dispatch.o_2;
import com.longtailvideo.jwplayer.event.dispatch.s;
import com.longtailvideo.jwplayer.f.a.b.g_2;
import com.longtailvideo.jwplayer.f.a.b.l;
import com.longtailvideo.jwplayer.f.a.b.p;

import d.t.t;

import app.cue.model.Cue;
import app.core.media.captions.type.CaptionKind;
import app.player.event.CoordinateEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.RangeEvent;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.SeekListener;
import app.player.event.listener.TimeListener;
import app.lifecycle.api.events.SetupEvent;
import app.lifecycle.api.events.SetupListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loading chapters, can be run for each new playlist item or seeking etc.
 */
public final class ChapterLoader
    implements SetupListener, PlaylistItemListener, SeekListener, TimeListener {
  /**
   * Replaced as a whole by reset, onPlaylistItem and parseChapters; updateCurrentChapter reads it
   * and treats null or empty as no chapters.
   */
  public t<List<Cue>> chapters = new t<>(Collections.emptyList());
  /**
   * Goes true when a chapter containing the position is found and false on reset or when no
   * chapter matches, so it follows whether currentChapter is set.
   */
  public t<Boolean> loading = new t<>(false);
  public t<String> chapterTitle = new t<>("");
  public RequestQueue requestQueue;
  public o_2 playerEvents;
  public s mediaEvents;
  public j_2 configEvents;
  public WebvttChapterParser parser;
  /**
   * Cached match; null makes the next updateCurrentChapter call scan the whole list.
   */
  public Cue currentChapter;

  public ChapterLoader(RequestQueue requestQueue,
      o_2 playerEvents, s mediaEvents,
      j_2 configEvents, WebvttChapterParser parser) {
    this.requestQueue = requestQueue;
    this.playerEvents = playerEvents;
    this.mediaEvents = mediaEvents;
    this.configEvents = configEvents;
    this.parser = parser;

    this.playerEvents.a(l.PLAYLIST_ITEM, this);
    this.mediaEvents.a(p.TIME, this);
    this.mediaEvents.a(p.SEEK, this);
    this.configEvents.a(g_2.SETUP, this);
    // Runs after subscribing so every field starts from the same values reset gives, with chapters
    // as a fresh empty ArrayList instead of the initial emptyList.
    reset();
  }

  /**
   * Clears the chapters on player setup
   */
  @Override public void clearChapters(SetupEvent event) {
    reset();
  }

  private void reset() {
    this.chapters.o(new ArrayList<Cue>());
    this.currentChapter = null;
    this.chapterTitle.o("");
    this.loading.o(false);
  }

  public void parseChapters(String track) {
    // The text is encoded as UTF-8 for the parser; text without a valid WebVTT header parses to an
    // empty list, which clears the chapters.
    List<Cue> parsedChapters = this.parser.parse(track.getBytes(StandardCharsets.UTF_8));
    this.chapters.o(parsedChapters);
  }

  private void handleError(VolleyError error) {
    Log.e("JWPlayer", "Error loading chapter data: " + error.getLocalizedMessage());
    reset();
  }

  /**
   * When seeking to a different part of the vod file
   */
  @Override public void onSeek(CoordinateEvent event) {
    // Seek events carry the new position in offsetY, taken as seconds.
    double time = event.getOffsetY();
    this.updateCurrentChapter(time);
  }

  @Override public void onPlaylistItem(PlaylistItemEvent event) {
    // State is cleared before any request, so chapters of the previous item are not shown while
    // the new track loads.
    this.chapters.o(new ArrayList<Cue>());
    this.currentChapter = null;
    this.chapterTitle.o("");
    this.loading.o(false);

    List<Caption> tracks = event.getItem().o();
    // Each matching track issues its own request, and each response replaces the list, so with
    // several chapter tracks the last response to arrive is kept.
    for (Caption track : tracks) {
      if (track.f() == CaptionKind.CHAPTERS && track.e() != null) {
        String url = track.e();
        // Scheme-relative urls are loaded over https
        if (url.startsWith("//")) {
          url = "https:" + url;
        }

        StringRequest request = new StringRequest(Request.Method.GET, url, new Listener<String>() {
          @Override public void onResponse(String response) {
            ChapterLoader.this.parseChapters(response);
          }
        }, new ErrorListener() {
          @Override public void onErrorResponse(VolleyError error) {
            handleError(error);
          }
        });
        requestQueue.add(request);
      }
    }
  }

  public void updateCurrentChapter(double seconds) {
    List<Cue> currentChapters = this.chapters.f();
    boolean hasChapters = currentChapters != null && !currentChapters.isEmpty();
    // Example: cached chapter 10 to 20, seconds 15 returns early with no scan; seconds 25 or 5
    // falls outside and triggers the scan below.
    boolean outsideCurrent = this.currentChapter == null || (seconds > this.currentChapter.getEnd()
        || seconds < this.currentChapter.getStart());

    if (!hasChapters || !outsideCurrent) {
      return;
    }

    // Linear scan where start is inclusive and end exclusive, first match wins: with chapters 0 to
    // 60 and 60 to 120, seconds 60 selects the second one.
    for (Cue chapter : currentChapters) {
      if (seconds >= chapter.getStart() && seconds < chapter.getEnd()) {
        this.currentChapter = chapter;

        this.chapterTitle.o(chapter.getTitle());
        this.loading.o(true);
        return;
      }
    }

    // The position lies in a gap or past the last chapter, so the cache and title are cleared.
    this.currentChapter = null;
    this.chapterTitle.o("");
    this.loading.o(false);
  }

  /**
   * Invoked when the video reaches a specific point in time
   */
  @Override public void onTime(RangeEvent event) {
    // Time events report the position as the range start.
    double time = event.getStart();
    this.updateCurrentChapter(time);
  }
}
