/*
 * Decides when a next-up card is shown near the end of the current item and which item it offers.
 * Playlist events store the playlist. Each playlist-item event moves currentIndex to the following
 * entry, picks nextItem and registers for TIME, and each time update feeds checkNextUpVisibility
 * and the countdown. A queued list arrives through a(b_2), which sets isReady and switches
 * analytics and playNextItem from playlistItems to queuedItems. Seeks, visible errors, dismiss and
 * a visibility-observer call with true hide the card, and after dismiss isInteracting keeps it
 * hidden for the rest of the item.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.event.dispatch.n_2;
import com.longtailvideo.jwplayer.event.dispatch.o_2;
import com.longtailvideo.jwplayer.event.dispatch.s;
import com.longtailvideo.jwplayer.event.dispatch.u;
import com.longtailvideo.jwplayer.n.d_2;
import com.longtailvideo.jwplayer.n.a.a;
import com.longtailvideo.jwplayer.n.a.b_2;
import com.longtailvideo.jwplayer.player.k_2;
import com.longtailvideo.jwplayer.f.a.b.l;
import com.longtailvideo.jwplayer.f.a.b.p;
import com.longtailvideo.jwplayer.f.a.b.r;

import app.player2.PlayerControls;
import app.player.event.CoordinateEvent;
import app.player.event.ErrorEvent;
import app.player.event.PlaylistEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.RangeEvent;
import app.player.event.ViewableEvent;
import app.player.event.listener.ErrorListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.PlaylistListener;
import app.player.event.listener.SeekListener;
import app.player.event.listener.TimeListener;
import app.player.event.listener.ViewableListener;
import app.ui.controls.VisibilityObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * This viewmodel is responsible for displaying the time until the next item in the playlist is
 * loaded (based on the current time)
 */
public final class NextUpViewModel extends BaseViewModel implements ErrorListener, PlaylistItemListener, PlaylistListener, SeekListener, TimeListener, ViewableListener, VisibilityObserver, d_2.b_2 {
    /**
     * Whole seconds left, truncated from duration minus position; passed to analytics and to
     * controls.load.
     */
    public int remainingSeconds;
    /**
     * -1 means no time update yet; while duration is negative, checkNextUpVisibility skips the
     * offset test.
     */
    public double duration = -1.0;
    public double position = -1.0;
    /**
     * Position in seconds at which the card appears: a positive value counts from the start, while
     * zero or a negative value counts back from the end. It is overwritten from endOffset when
     * that is non-zero.
     */
    public int startOffset;
    /**
     * Percentage of duration; when non-zero it replaces startOffset on every check.
     */
    public int endOffset;
    public boolean isViewable = false;
    /**
     * True once a queued list has arrived through a(b_2); onSetup and each playlist event reset
     * it.
     */
    public boolean isReady = false;
    public List<PlaylistItem> playlistItems;
    public List<PlaylistItem> queuedItems = new ArrayList<>();
    /**
     * Index of the item that would play next, not the one playing: onPlaylistItem sets it to the
     * event index plus one, and a(b_2) resets it to 0 for a non-empty queued list.
     */
    public int currentIndex;
    public PlaylistItem nextItem;
    public d.t.t<String> titleData;
    public d.t.t<String> descriptionData;
    public d.t.t<Integer> countdownData;
    public o_2 playlistEvents;
    public s seekEvents;
    public u viewableEvents;
    public n_2 playerEvents;
    public com.longtailvideo.jwplayer.f.v playerModel;
    public k_2 playlistCallback;
    public d_2 analytics;
    public PlayerControls controls;
    /**
     * Set from onVisibilityChanged; while true, checkNextUpVisibility leaves visibility unchanged.
     */
    public boolean isPlaylistActive;
    /**
     * Set by dismiss and cleared by each playlist item; while true, checkNextUpVisibility returns
     * at once.
     */
    public boolean isInteracting;

    public NextUpViewModel(f_2 controlsEvents,
                    o_2 playlistEvents,
                    s seekEvents,
                    u viewableEvents,
                    com.longtailvideo.jwplayer.f.v playerModel,
                    k_2 playlistCallback,
                    d_2 analytics,
                    PlayerControls controls,
                    n_2 playerEvents) {
        super(controlsEvents);
        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;
        this.viewableEvents = viewableEvents;
        this.playerModel = playerModel;
        this.playlistCallback = playlistCallback;
        this.analytics = analytics;
        this.controls = controls;
        this.titleData = new d.t.t<>();
        this.descriptionData = new d.t.t<>();
        this.countdownData = new d.t.t<>();
        this.playerEvents = playerEvents;
    }

    /**
     * Determine whether the viewmodel should hide or not
     */
    public final void checkNextUpVisibility(double position) {
        // There is nothing to announce without a next item, and a dismissed card stays hidden.
        if (nextItem == null || isInteracting) {
            return;
        }

        boolean shouldExceedStart = false;

        // With duration still -1 the start test stays false, and only remainingSeconds is updated.
        if (!(duration < 0.0)) {
            if (endOffset != 0) {
                // The cast applies to duration before the multiplication: duration 200.7 with
                // endOffset 10 gives 200 * 10 / 100 = 20, which is stored back into startOffset.
                startOffset = (int) duration * endOffset / 100;
            }

            // Positive offsets are absolute positions, so startOffset 20 shows the card from
            // position 20; -10 with duration 120 shows it from 110, and 0 only at the very end.
            if (startOffset > 0) {
                shouldExceedStart = position >= startOffset;
            } else {
                shouldExceedStart = position >= (startOffset + duration);
            }
        }

        // Truncated toward zero, so 119.6 - 110.2 = 9.4 gives 9.
        remainingSeconds = (int) (duration - position);
        // Don't trigger visibility if the previous check is the same
        if (!isPlaylistActive && shouldExceedStart != getVisibleData().f()) {
            // Only show if we're at the end of a stream
            setVisible(shouldExceedStart && remainingSeconds != 0);
            // Runs only on calls where the start test disagreed with the current visibility; the
            // card is not shown when remainingSeconds is 0, and analytics report only in queued
            // mode once the start test has passed.
            if (shouldExceedStart && isReady) {
                analytics.a("time", "nextup", currentIndex, getVisiblePlaylist(), isViewable, remainingSeconds);
            }
        }
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);
        this.isReady = false;
        // Clears analytics.j and adds this object to analytics.i; onTeardown removes it again, and
        // onPlaylistItem clears j for each item.
        this.analytics.j = false;
        this.analytics.i.add(this);
        this.startOffset = config.g();
        this.endOffset = config.h();
        // TIME is not registered here; onPlaylistItem adds it once an item is known, and
        // onTeardown removes it along with the other keys.
        this.playlistEvents.a(l.PLAYLIST, this);
        this.playlistEvents.a(l.PLAYLIST_ITEM, this);
        this.playerEvents.a(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
        this.seekEvents.a(p.SEEK, this);
        this.viewableEvents.a(r.VIEWABLE, this);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        this.analytics.i.remove(this);
        this.playlistEvents.b(l.PLAYLIST, this);
        this.playlistEvents.b(l.PLAYLIST_ITEM, this);
        this.seekEvents.b(p.SEEK, this);
        this.seekEvents.b(p.TIME, this);
        this.viewableEvents.b(r.VIEWABLE, this);
        this.playerEvents.b(com.longtailvideo.jwplayer.f.a.b.k_2.ERROR, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        this.playlistEvents = null;
        this.seekEvents = null;
        this.viewableEvents = null;
        this.playerModel = null;
        this.playlistCallback = null;
        this.analytics = null;
        this.controls = null;
        this.playerEvents = null;
    }

    /**
     * Returns a one-element view at currentIndex, taken from the queued list when isReady and from
     * the plain playlist otherwise; currentIndex has to be below that list's size, because subList
     * throws otherwise.
     */
    public final List<PlaylistItem> getVisiblePlaylist() {
        if (this.isReady) {
            return queuedItems.subList(this.currentIndex, this.currentIndex + 1);
        } else {
            return this.playlistItems.subList(this.currentIndex, this.currentIndex + 1);
        }
    }

    /**
     * Silently sets the next item in the playlist to display in the UX
     */
    public final void setNextItem(PlaylistItem next) {
        // A null item clears both title and description rather than leaving the previous item's
        // text.
        this.titleData.o(next == null ? null : next.getTitle());
        this.descriptionData.o(next == null ? null : next.getDescription());
    }

    /**
     * Manually dismiss the nextup module and keep it hidden for the current item
     */
    public final void dismiss() {
        setVisible(false);
        // isInteracting stops checkNextUpVisibility from reopening the card until onPlaylistItem
        // clears it for the next item.
        this.isInteracting = true;
        this.analytics.j = true;
    }

    /**
     * Provides the countdown value to the live data
     */
    public final LiveData<Integer> getCountdown() {
        return countdownData;
    }

    /**
     * Provides the next item's title to the live data
     */
    public final LiveData<String> getTitle() {
        return titleData;
    }

    /**
     * Provides the next item's description to the live data
     */
    public final LiveData<String> getDescription() {
        return descriptionData;
    }

    /**
     * Whether the next item comes from the queued playlist
     */
    public final boolean isPlaylistMode() {
        return this.isReady;
    }

    /**
     * Manually loads the next item in the input given set of playlist items
     */
    public final void playNextItem() {
        // Queued mode loads the entry at currentIndex through the controls, passing
        // remainingSeconds; otherwise the plain playlist entry at currentIndex is reported and
        // playlistCallback receives that index.
        if (this.isReady && this.queuedItems.size() > 0) {
            PlaylistItem currentItem = this.queuedItems.get(this.currentIndex);
            analytics.a("nextup", currentIndex, getVisiblePlaylist(), currentItem, isViewable);
            this.controls.load(currentItem, this.currentIndex, remainingSeconds);
        } else {
            this.analytics.a("nextup", this.currentIndex, getVisiblePlaylist(), this.playlistItems.get(this.currentIndex), this.isViewable);
            this.playlistCallback.a(this.currentIndex);
        }
        // The card is hidden after either path.
        this.setVisible(false);
    }

    @Override
    public final void onError(ErrorEvent e) {
        if (getVisibleData().f()) {
            this.setVisible(false);
        }
    }

    @Override
    public final void onPlaylist(PlaylistEvent e) {
        // A new playlist leaves queued mode until the next a(b_2) call.
        isReady = false;
        this.playlistItems = e.getItems();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent e) {
        this.analytics.j = false;
        this.isInteracting = false;
        // TIME is passed to b and then to a on each item, so time updates start only once an item
        // is known.
        this.seekEvents.b(p.TIME, this);
        this.seekEvents.a(p.TIME, this);
        this.setVisible(false);
        // The index points one past the playing item: with five items, event index 2 gives
        // currentIndex 3 and that entry as nextItem, while index 4 gives 5, equal to the size, so
        // nextItem is null.
        this.currentIndex = e.getIndex() + 1;
        this.nextItem = this.currentIndex == playlistItems.size() ? null : playlistItems.get(this.currentIndex);

        // Override nextItem with the next value in the queued playlist
        if (this.nextItem == null && queuedItems.size() > 0) {
            // When the plain playlist has no following entry, the queued list is tried at the same
            // index, which yields null when that index equals the queued list's size.
            this.nextItem = this.currentIndex == queuedItems.size() ? null : queuedItems.get(this.currentIndex);
        }
        this.setNextItem(this.nextItem);
    }

    @Override
    public final void onSeek(CoordinateEvent e) {
        this.setVisible(false);
    }

    @Override
    public final void onTime(RangeEvent e) {
        // Duration and position are stored first, so the check below and later onVisibilityChanged
        // calls use this update's values.
        duration = e.getEnd();
        position = e.getStart();
        this.checkNextUpVisibility(e.getStart());
        int remainingTime = (int) (duration - position);
        this.countdownData.o(remainingTime);

        // At zero whole seconds left the card is hidden, whatever the check above decided.
        if (remainingTime == 0) {
            this.setVisible(false);
        }
    }

    @Override
    public final void onViewable(ViewableEvent e) {
        this.isViewable = e.getViewable();
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // A true value hides the card and blocks later checks; a false value re-runs the check at
        // once with the last known position.
        this.isPlaylistActive = visible;
        if (visible) {
            this.setVisible(false);
        } else {
            checkNextUpVisibility(position);
        }
    }

    @Override
    public final void a(b_2 e) {
        // Queued mode starts, and for a non-empty list the next item becomes the first queued
        // entry; an empty list leaves currentIndex and nextItem unchanged.
        this.isReady = true;
        queuedItems = e.a;

        if (queuedItems.size() > 0) {
            this.currentIndex = 0;
            this.nextItem = queuedItems.get(this.currentIndex);
        }
    }

    @Override
    public final void a(a e) {
        // Only the displayed title and description change; nextItem and currentIndex keep their
        // values.
        this.setNextItem(e.a);
    }
}
