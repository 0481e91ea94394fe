/*
 * Tracks ad-break state for an ad overlay. Callbacks for break start, break end, before-play, play
 * and playlist-item events update three Boolean holders that views read through the LiveData
 * getters. The constructor seeds clickable true and break and ad-playing false, hides the menu,
 * and passes itself for five event types to the a methods of three event sources; onRelease passes
 * the same five pairs to b and drops adEvents. adClickable keeps the caller's choice so that a
 * break, which forces clickableLive to false, can restore it when it ends.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;

import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.f.a.b.k_2;
import com.longtailvideo.jwplayer.f.a.b.l;
import com.longtailvideo.jwplayer.events.b_2;

import app.player.event.BeforePlayEvent;
import app.player.event.ConfigEvent;
import app.player.event.MediaEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.ResourceEvent;
import app.player.event.listener.AdBreakEndListener;
import app.player.event.listener.AdBreakStartListener;
import app.player.event.listener.BeforePlayListener;
import app.player.event.listener.PlayListener;
import app.player.event.listener.PlaylistItemListener;

import d.t.t;

public final class AdViewModel2 extends ControlsVisibilityMenu
        implements AdBreakEndListener, AdBreakStartListener, BeforePlayListener, PlayListener, PlaylistItemListener {
    public final com.longtailvideo.jwplayer.f.a.a.o_2 playerEvents;
    public com.longtailvideo.jwplayer.f.a.a.a adEvents;
    public final com.longtailvideo.jwplayer.f.a.a.n_2 videoEvents;
    public t<Boolean> clickableLive;
    public t<Boolean> adBreakLive;
    public t<Boolean> adPlayingLive;
    public final b_2 playerHost;
    /**
     * The caller's clickable choice, kept apart from clickableLive because onAdBreakStart
     * overrides the live value with false for the length of a break.
     */
    public boolean adClickable = true;

    public AdViewModel2(f_2 controlsEvents, b_2 playerHost, com.longtailvideo.jwplayer.f.a.a.o_2 playerEvents, com.longtailvideo.jwplayer.f.a.a.a adEvents, com.longtailvideo.jwplayer.f.a.a.n_2 videoEvents) {
        super(controlsEvents);
        this.playerHost = playerHost;
        this.playerEvents = playerEvents;
        this.adEvents = adEvents;
        this.videoEvents = videoEvents;
        this.clickableLive = new t<>();
        this.clickableLive.o(true);
        this.setVisible(false);
        // adPlayingLive gets false through its constructor, while the other two holders are built
        // empty and then given their first value.
        this.adPlayingLive = new t<>(false);
        this.adBreakLive = new t<>();
        this.adBreakLive.o(false);
        this.playerEvents.a(l.PLAYLIST_ITEM, this);
        this.adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        this.adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        this.adEvents.a(com.longtailvideo.jwplayer.f.a.b.a.BEFORE_PLAY, this);
        this.videoEvents.a(k_2.PLAY, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        this.playerEvents.b(l.PLAYLIST_ITEM, this);
        this.adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_START, this);
        this.adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.AD_BREAK_END, this);
        this.adEvents.b(com.longtailvideo.jwplayer.f.a.b.a.BEFORE_PLAY, this);
        this.videoEvents.b(k_2.PLAY, this);
        // Only adEvents is cleared; playerHost and the other two event sources stay referenced
        // after release.
        this.adEvents = null;
    }

    // Runs the displayClick trigger on the web player instance.
    public final void triggerDisplayClick() {
        b_2 host = this.playerHost;
        // With its fixed arguments the format yields trigger('displayClick', {}); which is then
        // prefixed with playerInstance. and passed to host.a.a together with two true flags.
        String command = String.format("trigger('%s', %s);", "displayClick", "{}");
        host.a.a(String.format("playerInstance.%s", command), true, true);
    }

    public final LiveData<Boolean> getAdBreakLive() {
        return this.adBreakLive;
    }

    public final LiveData<Boolean> getClickableLive() {
        return this.clickableLive;
    }

    /**
     * Writes the stored choice and the live value together, so a call made during a break changes
     * clickableLive at once, and onAdBreakEnd later reapplies the same stored value.
     */
    public final void setClickable(boolean clickable) {
        this.adClickable = clickable;
        this.clickableLive.o(clickable);
    }

    @Override
    public final void onAdBreakEnd(MediaEvent event) {
        // After a break the overlay takes back the stored adClickable value. adPlayingLive becomes
        // false on break start and onBeforePlay, and true on break end, onPlay and each new
        // playlist item.
        this.clickableLive.o(this.adClickable);
        this.adBreakLive.o(false);
        this.adPlayingLive.o(true);
    }

    @Override
    public final void onAdBreakStart(ResourceEvent event) {
        // Clicks are blocked for the whole break whatever adClickable holds.
        this.clickableLive.o(false);
        this.adBreakLive.o(true);
        this.adPlayingLive.o(false);
    }

    @Override
    public final void onBeforePlay(BeforePlayEvent event) {
        this.adPlayingLive.o(false);
    }

    @Override
    public final void onPlay(ConfigEvent event) {
        this.adPlayingLive.o(true);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A new item clears the break flag but leaves clickableLive untouched, so it keeps
        // whatever value the last break start or setClickable gave it.
        this.adBreakLive.o(false);
        this.adPlayingLive.o(true);
    }
}
