/*
 * Keeps the playback-rate settings submenu's list of rates, selected rate and visibility in step
 * with the player. onSetup registers this object for rate-change, playlist-item and time events
 * and then loads the rates from the config. onTeardown unregisters those listeners, and onRelease
 * then drops the dispatchers and the player reference. loadRates fills the inherited levels and
 * selectedLevel live data and records whether more than one rate exists, and the event handlers
 * use that flag to decide visibility. selectRate passes the user's choice to the player controls.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.player2.PlayerControls;
import app.core.player.api.MenuType;
import app.player.event.PlaylistItemEvent;
import app.player.event.RangeEvent;
import app.player.event.RateEvent;
import app.player.event.listener.PlaybackRateListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.TimeListener;
import app.ui.controls.AutoHideListener;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.core.PlayerBridge;
import com.longtailvideo.jwplayer.event.dispatch.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaybackEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.SeekEventDispatcher2;
import com.longtailvideo.jwplayer.core.event.type.CastPlayerEvents;
import com.longtailvideo.jwplayer.core.event.type.PlayerEvents;
import com.longtailvideo.jwplayer.core.event.type.PlaylistEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PlaybackRateSubmenu extends ListViewModel<String> implements PlaybackRateListener, PlaylistItemListener, TimeListener {
    public final PlayerControls rateSetter;
    public PlaybackEventDispatcher rateEvents;
    /**
     * Last end value seen from a time event; onTime skips events that repeat it, so visibility is
     * only posted again when time moves.
     */
    public double lastTime = 0;
    public PlaylistEventDispatcher playlistEvents;
    public SeekEventDispatcher2 timeEvents;
    /**
     * Set by loadRates; true only when the config lists at least two rates.
     */
    public boolean hasMultipleRates = false;

    public MutableLiveData<Boolean> visibleLiveData;
    public PlayerBridge player;

    public PlaybackRateSubmenu(PlayerBridge player, PlayerControls rateSetter, PlaybackEventDispatcher rateEvents, PlaylistEventDispatcher playlistEvents, SeekEventDispatcher2 timeEvents, ControlsEventDispatcher dispatcher, AutoHideListener autoHideListener) {
        super(dispatcher, MenuType.SETTINGS_PLAYBACK_SUBMENU, autoHideListener);
        this.visibleLiveData = new MutableLiveData<>();
        this.player = player;
        this.rateSetter = rateSetter;
        this.rateEvents = rateEvents;
        this.timeEvents = timeEvents;
        this.playlistEvents = playlistEvents;
    }

    @Override
    public void onSetup(PlayerConfig config) {
        super.onSetup(config);

        // Hidden until loadRates decides, so the menu never shows before the rates are known.
        visibleLiveData.setValue(false);
        rateEvents.addListener(CastPlayerEvents.PLAYBACK_RATE_CHANGED, this);
        playlistEvents.addListener(PlaylistEvents.PLAYLIST_ITEM, this);
        timeEvents.addListener(PlayerEvents.TIME, this);
        // loadRates reads player.model.rate, so the player must still be set at this point.
        loadRates(config);
    }

    @Override
    public void onTeardown() {
        super.onTeardown();

        rateEvents.removeListener(CastPlayerEvents.PLAYBACK_RATE_CHANGED, this);
        timeEvents.removeListener(PlayerEvents.TIME, this);
        playlistEvents.removeListener(PlaylistEvents.PLAYLIST_ITEM, this);
    }

    @Override
    public void onRelease() {
        super.onRelease();

        // After this, any event callback or loadRates would dereference null, so onTeardown has to
        // run first to stop the listeners.
        playlistEvents = null;
        timeEvents = null;
        rateEvents = null;
        player = null;
    }

    public final void loadRates(PlayerConfig config) {
        List<String> rates = new ArrayList<>();
        // Sorts the array the config returns in place and then reads it again; the list comes out
        // ascending when both calls yield the same array.
        Arrays.sort(config.getPlaybackRates());
        double[] values = config.getPlaybackRates();
        for (double item : values) {
            // The double is kept in its decimal form, e.g. 1.0 becomes "1.0" and 1.25 becomes
            // "1.25".
            rates.add(String.valueOf(item));
        }
        levels.setValue(rates);
        selectedLevel.setValue(String.valueOf(player.model.rate));
        // For example, rates {0.5, 1.0, 2.0} give true, while a single {1.0} gives false and keeps
        // the menu hidden.
        this.hasMultipleRates = rates.size() > 1;
        visibleLiveData.setValue(hasMultipleRates);
    }

    public final void selectRate(String rate) {
        // The base class is told even when rate is null; only a non-null rate reaches the player.
        super.onItemSelected(rate);

        if (rate != null) {
            // The label is parsed back into a number, e.g. "1.5" becomes 1.5f; a label that is not
            // numeric throws NumberFormatException.
            rateSetter.setPlaybackRate(Float.parseFloat(rate));
            selectedLevel.setValue(rate);
        }
    }

    @Override
    public LiveData<Boolean> getVisible() {
        return visibleLiveData;
    }
    @Override
    public void onPlaybackRateChanged(RateEvent rateEvent) {
        selectedLevel.setValue(String.valueOf(rateEvent.getRate()));
        // A rate change shows the menu only when more than one rate is offered, until the next
        // distinct time update recomputes visibility.
        visibleLiveData.setValue(hasMultipleRates);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // Hides first, so the menu stays hidden while the new item's rates load; loadRates then
        // sets visibility from the new rate count.
        visibleLiveData.setValue(false);
        loadRates(player.model.config);
    }

    @Override
    public void onTime(RangeEvent rangeEvent) {
        // The end of the range is taken as the current playback time.
        double newTime = rangeEvent.getEnd();
        if (newTime == lastTime) return;
        lastTime = newTime;
        // An end of -1 hides the menu; any other new time shows it when several rates exist.
        boolean newVisible = (newTime != -1 && hasMultipleRates);
        visibleLiveData.setValue(newVisible);
    }

}
