/*
 * Mirrors the player's caption choices into the captions submenu. A captions-list event is
 * filtered down to entries of the CAPTIONS kind and stored in the inherited levels holder, and
 * hasMultipleLevels drives visibility. Caption-changed events move selectedLevel, and
 * selectCaption sends a user's pick to the subtitle controller by its position in the filtered
 * list. Listeners are added in onSetup and removed in onTeardown, which also empties the list and
 * the selection. A new playlist item clears everything until the next list arrives.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.longtailvideo.jwplayer.event.dispatch.CaptionEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.ControlsEventDispatcher;
import com.longtailvideo.jwplayer.event.dispatch.PlaylistEventDispatcher;
import com.longtailvideo.jwplayer.core.events.types.CaptionsEvents;
import com.longtailvideo.jwplayer.core.events.types.PlaylistEvents;

import app.player2.SubtitleController;
import app.player.core.api.MenuType;
import app.player.event.CaptionsEvent;
import app.player.event.IndexEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.listener.CaptionsChangedListener;
import app.player.event.listener.CaptionsListListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.core.api.media.captions.CaptionKind;
import app.ui.controls.AutoHideListener;

import java.util.ArrayList;
import java.util.List;

public final class CaptionsMenu extends ListViewModel<Caption> implements CaptionsChangedListener, CaptionsListListener, PlaylistItemListener {

    public CaptionEventDispatcher captionsEvents;
    public PlaylistEventDispatcher playlistEvents;
    public SubtitleController captionSelector;

    public CaptionsMenu(
            final CaptionEventDispatcher captionsEvents,
            final PlaylistEventDispatcher playlistEvents,
            final ControlsEventDispatcher controlsEvents,
            final AutoHideListener autoHideListener,
            final SubtitleController captionSelector) {

        super(controlsEvents, MenuType.SETTINGS_CAPTIONS_SUBMENU, autoHideListener);

        this.captionsEvents = captionsEvents;
        this.playlistEvents = playlistEvents;
        this.captionSelector = captionSelector;
    }

    @Override
    public final void onSetup(final PlayerConfig config) {
        super.onSetup(config);

        captionsEvents.addListener(CaptionsEvents.CAPTIONS_CHANGED, this);
        captionsEvents.addListener(CaptionsEvents.CAPTIONS_LIST, this);
        playlistEvents.addListener(PlaylistEvents.PLAYLIST_ITEM, this);

        // The menu stays hidden until a list with two or more kept captions arrives.
        hasMultipleLevels.setValue(false);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();
        playlistEvents.removeListener(PlaylistEvents.PLAYLIST_ITEM, this);
        captionsEvents.removeListener(CaptionsEvents.CAPTIONS_CHANGED, this);
        captionsEvents.removeListener(CaptionsEvents.CAPTIONS_LIST, this);

        // Emptied so that a menu set up again does not show captions left from the previous setup.
        levels.setValue(null);
        selectedLevel.setValue(null);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        playlistEvents = null;
        captionsEvents = null;
        captionSelector = null;
    }

    /**
     * Visibility of this menu item according to the number of levels available.
     *
     * @return true if more than 1 level is available to choose from.
     */
    @Override
    public final LiveData<Boolean> getVisible() {
        return hasMultipleLevels;
    }

    /**
     * Set the highlighted level to the one selected.
     *
     * @param level caption to select.
     */
    public final void selectCaption(final Caption level) {

        // The base selection is recorded before the controller is asked, even when level is null
        // or the list is missing.
        super.onItemSelected(level);

        final List<Caption> values = levels.getValue();
        if (level != null && values != null) {
            // indexOf returns -1 for a caption not in the list, and Math.max turns that into 0, so
            // such a pick requests the first entry.
            final int index = values.indexOf(level);
            captionSelector.setSubtitleTrack(Math.max(0, index));
        }
    }

    /**
     * Set the selected level when a new caption is selected.
     *
     * @param event caption changed event
     */
    @Override
    public final void onCaptionsChanged(final IndexEvent event) {
        final int index = event.getIndex();
        final List<Caption> values = levels.getValue();
        // An out-of-range index or a missing list leaves the current selection unchanged rather
        // than clearing it.
        if (values != null && (index >= 0 && index < values.size())) {
            selectedLevel.setValue(levels.getValue().get(index));
        }
    }

    /**
     * Update the levels list with the captions of the captions kind and select the given one.
     *
     * @param event list levels event.
     */
    @Override
    public final void onCaptionsList(final CaptionsEvent event) {
        // Only keep entries of the captions kind
        final List<Caption> captions = new ArrayList<>();
        for (final Caption caption : event.getCaptions()) {
            if (caption.f() == CaptionKind.CAPTIONS) {
                captions.add(caption);
            }
        }

        levels.setValue(captions);
        // Visibility depends only on the kept entries, not on how many captions the event carried.
        hasMultipleLevels.setValue(captions.size() > 1);

        // The event's index is applied to the filtered list. For example, three captions with one
        // of another kind leave two kept entries, so index 2 is out of range and the selection
        // becomes null.
        final int index = event.getSelectedIndex();
        if (captions.size() > 0 && (index >= 0 && index < captions.size())) {
            final Caption selectedLevel = captions.get(index);
            this.selectedLevel.setValue(selectedLevel);
        }
        else {
            this.selectedLevel.setValue(null);
        }
    }

    @Override
    public final void onPlaylistItem(final PlaylistItemEvent event) {
        // The new item's captions are unknown until its CAPTIONS_LIST event, so the list,
        // selection and visibility are all reset.
        levels.setValue(null);
        selectedLevel.setValue(null);
        hasMultipleLevels.setValue(false);
    }
}
