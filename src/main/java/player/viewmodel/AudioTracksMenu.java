/*
 * Keeps the audio-track submenu in step with the player. Track-list and track-change events fill
 * the inherited levels and selectedLevel holders and recompute multipleTracks, which getVisible
 * returns to decide whether the menu shows. A user's pick goes the other way: selectTrack passes
 * the track's position in the list to the controller. onSetup must run before events can arrive,
 * because it registers the three listeners. A new playlist item empties the menu until that item's
 * track list comes in.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.longtailvideo.jwplayer.event.dispatch.AudioEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.AudioTrackEvents;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEvents;

import app.player2.AudioTrackController;
import app.player.core.api.MenuType;
import app.player.event.AudioTrackEvent;
import app.player.event.AudioTracksEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.listener.AudioTrackListener;
import app.player.event.listener.AudioTracksListener;
import app.player.event.listener.PlaylistItemListener;
import app.ui.controls.AutoHideListener;

import java.util.List;

public final class AudioTracksMenu extends ListViewModel<AudioTrack> implements AudioTrackListener, AudioTracksListener, PlaylistItemListener {

    public AudioEventDispatcher eventBus2;
    public PlaylistEventDispatcher playlistBus;
    /**
     * Holds no value until onSetup sets it false; each track event recomputes it after that.
     */
    public MutableLiveData<Boolean> multipleTracks = new MutableLiveData<>();
    public AudioTrackController trackSelector;

    public AudioTracksMenu(
            final AudioEventDispatcher audioEvents,
            final PlaylistEventDispatcher playlistEvents,
            final ControlsEventDispatcher controlsEvents,
            final AutoHideListener autoHideListener,
            final AudioTrackController trackSelector) {

        super(controlsEvents, MenuType.SETTINGS_AUDIOTRACKS_SUBMENU, autoHideListener);

        this.eventBus2 = audioEvents;
        this.playlistBus = playlistEvents;
        this.trackSelector = trackSelector;
    }

    @Override
    public final void onSetup(final PlayerConfig config) {
        super.onSetup(config);
        eventBus2.addListener(AudioTrackEvents.AUDIO_TRACKS, this);
        eventBus2.addListener(AudioTrackEvents.AUDIO_TRACK_CHANGED, this);
        playlistBus.addListener(PlaylistEvents.PLAYLIST_ITEM, this);
        multipleTracks.setValue(Boolean.FALSE);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        eventBus2.removeListener(AudioTrackEvents.AUDIO_TRACK_CHANGED, this);
        eventBus2.removeListener(AudioTrackEvents.AUDIO_TRACKS, this);
        playlistBus.removeListener(PlaylistEvents.PLAYLIST_ITEM, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // After release, onSetup, onTeardown and selectTrack must not be called, because they
        // dereference these fields.
        playlistBus = null;
        eventBus2 = null;
        trackSelector = null;
    }

    public final boolean hasMultipleTracks() {
        // True only for two or more tracks; a missing or one-item list counts as a single choice.
        return levels.getValue() != null && levels.getValue().size() > 1;
    }

    public final void selectTrack(final AudioTrack level) {
        super.onItemSelected(level);

        final List<AudioTrack> values = levels.getValue();
        // The controller takes a list position, not a track. A track absent from the current list
        // yields null, so no switch is requested, though onItemSelected above has already run.
        final Integer index = values != null && values.contains(level) ? values.indexOf(level) : null;
        if (index != null) {
            trackSelector.setAudioTrack(index);
        }
    }

    @Override
    public final LiveData<Boolean> getVisible() {
        return multipleTracks;
    }

    @Override
    public final void onAudioTrackChanged(final AudioTrackEvent event) {
        final int selectedIndex = event.getIndex();
        final List<AudioTrack> tracks = levels.getValue();
        // Any index outside the list, negative ones included, gives no selection; for example,
        // index 2 with a two-track list sets selectedLevel to null.
        final AudioTrack selectedLevel = tracks != null && selectedIndex < tracks.size() && selectedIndex >= 0 ?
            tracks.get(selectedIndex) :
            null;
        // The menu shows only when the event names a real track and there are at least two tracks
        // to choose from.
        multipleTracks.setValue(selectedLevel != null && hasMultipleTracks());
        this.selectedLevel.setValue(selectedLevel);
    }

    @Override
    public final void onAudioTracks(final AudioTracksEvent event) {
        // Stored first so that hasMultipleTracks below reads the new list rather than the previous
        // one.
        levels.setValue(event.getTracks());
        final int selectedIndex = event.getSelectedIndex();
        if (selectedIndex >= 0 && selectedIndex < event.getTracks().size()) {
            selectedLevel.setValue(event.getTracks().get(selectedIndex));
        }
        else {
            selectedLevel.setValue(null);
        }
        multipleTracks.setValue(hasMultipleTracks());
    }

    @Override
    public final void onPlaylistItem(final PlaylistItemEvent event) {
        // A new item's tracks are unknown until its AUDIO_TRACKS event, so the menu is emptied and
        // hidden until then.
        levels.setValue(null);
        selectedLevel.setValue(null);
        multipleTracks.setValue(Boolean.FALSE);
    }
}
