/*
 * Backs the quality settings submenu: it keeps the list of QualityLevels from level events, tracks
 * the selected one, and publishes a label for the auto choice. onLevels tries to carry the
 * previous selection over to a new list, asking QualityController to switch when the matched level
 * differs, and onLevelsChanged follows later index changes. The menu is visible only while more
 * than one level is known, and a new playlist item clears the list until fresh levels arrive.
 * onSetup registers the listeners; onTeardown removes them and clears the list and selection, and
 * onRelease then drops the dispatchers.
 */
package player.viewmodel;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.longtailvideo.jwplayer.event.dispatch.f_2;
import com.longtailvideo.jwplayer.util.localization.a;

import app.player.api.model.MenuType;
import app.player.event.LevelChangedEvent;
import app.player.event.PlaylistItemEvent;
import app.player.event.QualityLevelsEvent;
import app.player.event.VisualQualityEvent;
import app.player.event.listener.LevelChangedListener;
import app.player.event.listener.PlaylistItemListener;
import app.player.event.listener.QualityLevelsListener;
import app.player.event.listener.VisualQualityListener;
import app.player2.QualityController;
import app.ui.controls.AutoHideListener;
import data.live.LiveValue;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QualitySubmenuViewModel extends ListViewModel<QualityLevel>
        implements LevelChangedListener, QualityLevelsListener,
        PlaylistItemListener,
        VisualQualityListener {
    /**
     * Pull a resolution token such as "720p", or a bitrate token such as "800 kbps" or "800kbps",
     * out of a level label case-insensitively, so levels from different lists can be matched.
     */
    public static final Pattern RESOLUTION_PATTERN = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
    public static final Pattern BITRATE_PATTERN = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);

    public QualityController qualitySelector;
    public com.longtailvideo.jwplayer.f.a.a.p playerEvents;
    public LiveValue<String> label;
    public a qualityConfig;
    public com.longtailvideo.jwplayer.f.a.a.o_2 playlistEvents;
    /**
     * onSetup replaces this with the value from qualityConfig; "Auto" applies only before setup.
     */
    public String autoLabel = "Auto";

    public QualitySubmenuViewModel(a qualityConfig, com.longtailvideo.jwplayer.f.a.a.p levelsEventDispatcher,
                            com.longtailvideo.jwplayer.f.a.a.o_2 playlistEventDispatcher, f_2 controlsEventDispatcher,
                            AutoHideListener callbacks, QualityController selector) {
        super(controlsEventDispatcher, MenuType.SETTINGS_QUALITY_SUBMENU, callbacks);
        this.qualityConfig = qualityConfig;

        playerEvents = levelsEventDispatcher;
        this.playlistEvents = playlistEventDispatcher;
        qualitySelector = selector;
        label = new LiveValue();
    }

    @Override
    public final void onSetup(PlayerConfig config) {
        super.onSetup(config);

        autoLabel = qualityConfig.c();

        playerEvents.a(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, this);
        playerEvents.a(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, this);
        playerEvents.a(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, this);
        playlistEvents.a(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, this);

        label.set(autoLabel);

        hasMultipleLevels.set(false);
    }

    @Override
    public final void onTeardown() {
        super.onTeardown();

        playerEvents.b(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS, this);
        playerEvents.b(com.longtailvideo.jwplayer.f.a.b.m_2.LEVELS_CHANGED, this);
        playerEvents.b(com.longtailvideo.jwplayer.f.a.b.m_2.VISUAL_QUALITY, this);
        playlistEvents.b(com.longtailvideo.jwplayer.f.a.b.l.PLAYLIST_ITEM, this);

        levels.set(null);
        selectedLevel.set(null);
    }

    @Override
    public final void onRelease() {
        super.onRelease();

        playerEvents = null;
        playlistEvents = null;
        qualityConfig = null;
        qualitySelector = null;
    }

    public final boolean hasMultipleQualities() {
        // A null list counts as having no choice, so the menu stays hidden before levels arrive
        // and after a playlist item.
        return levels.get() != null && levels.get().size() > 1;
    }

    public final void selectQuality(QualityLevel quality) {
        // goBack runs first, so the menu closes even when the quality isn't found. indexOf relies
        // on QualityLevel equality and returns -1 for an unknown item, which the check below
        // rejects.
        super.onItemSelected(quality);

        int index = levels.get().indexOf(quality);

        if (index < 0 || index >= levels.get().size()) {
            return;
        }
        qualitySelector.setQuality(index);
    }

    @Override
    public final LiveData<Boolean> getVisible() {
        return hasMultipleLevels;
    }


    @Override
    public final void onLevels(QualityLevelsEvent event) {
        // The event's index is the default selection; it is replaced only when the previous
        // selection is matched in the new list.
        int index = event.getIndex();

        if (selectedLevel.get() != null) {
            QualityLevel lastSelected = selectedLevel.get();
            boolean match = false;
            index = event.getIndex();

            label73:
            {
                // Labels (m()) are compared in list order, and the first level that matches wins,
                // by exact label, equal resolution tokens or equal bitrate tokens. With a previous
                // "720p HD" and a new list of "1080p" and "720p", the second level matches by
                // resolution.
                Iterator<QualityLevel> index2 = event.getLevels().iterator();
                QualityLevel level;
                do {
                    if (!index2.hasNext()) {
                        // No label matched: fall back to the first level with the same k()
                        index2 = event.getLevels().iterator();
                        QualityLevel level2;
                        do {
                            if (!index2.hasNext()) {
                                // Neither the labels nor k() matched, so index keeps the event's
                                // value.
                                break label73;
                            }

                            level2 = index2.next();
                        } while (level2.k() != lastSelected.k());

                        // The matched level's o() is used as its position in the new list. A
                        // switch is requested only when it differs from the old level's o(), which
                        // avoids a redundant quality change.
                        if (lastSelected.o() != level2.o()) {
                            qualitySelector.setQuality(level2.o());
                        }

                        index = level2.o();
                        break label73;
                    }

                    level = index2.next();
                    if (level.m().equals(lastSelected.m())) {
                        match = true;
                        break;
                    }

                    Matcher matcher = RESOLUTION_PATTERN.matcher(level.m());
                    String resolution1 = matcher.find() ? matcher.group(1) : "";
                    matcher = RESOLUTION_PATTERN.matcher(lastSelected.m());
                    String resolution2 = matcher.find() ? matcher.group(1) : "";
                    // Both tokens must be non-empty, so two labels without a resolution never
                    // count as a match here.
                    if (!resolution1.isEmpty() && !resolution2.isEmpty() && resolution1.equalsIgnoreCase(resolution2)) {
                        match = true;
                        break;
                    }

                    matcher = BITRATE_PATTERN.matcher(level.m());
                    String bitrate1 = matcher.find() ? matcher.group(1) : "";
                    matcher = BITRATE_PATTERN.matcher(lastSelected.m());
                    String bitrate2 = matcher.find() ? matcher.group(1) : "";
                    if (!bitrate1.isEmpty() && !bitrate2.isEmpty() && bitrate1.equalsIgnoreCase(bitrate2)) {
                        match = true;
                        break;
                    }
                } while (!match);

                if (lastSelected.o() != level.o()) {
                    qualitySelector.setQuality(level.o());
                }

                index = level.o();
            }
        }

        List<QualityLevel> levels = event.getLevels();
        // Out-of-range indices, including -1, leave the previous selection in place.
        if (index >= 0 && index < levels.size()) {
            selectedLevel.set(levels.get(index));
        }

        this.levels.set(event.getLevels());
        // Computed after the new list is stored; reading it earlier would still see the old list.
        hasMultipleLevels.set(hasMultipleQualities());
    }

    @Override
    public final void onLevelsChanged(LevelChangedEvent event) {
        // Before any onLevels call, or after a playlist item, there is no list, so only visibility
        // is refreshed.
        if (levels.get() != null) {
            List<QualityLevel> levels = this.levels.get();
            int index = event.getLevel();

            if (index >= 0 && index < levels.size()) {
                selectedLevel.set(levels.get(index));
            }
        }

        hasMultipleLevels.set(hasMultipleQualities());
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Clearing the list hides the menu until the new item's levels arrive through onLevels.
        levels.set(null);
        hasMultipleLevels.set(false);
    }


    @Override
    public final void onVisualQuality(VisualQualityEvent event) {
        QualityLevel quality = event.getQuality();
        String finalLabel = autoLabel;

        // With mode AUTO, source AUTO and a level labelled "720p", the label is "Auto - 720p". A
        // manual mode, or any other source, leaves just the auto label.
        boolean showQualityName = event.getSource() == VisualQualityEvent.QualitySource.AUTO
                || event.getSource() == VisualQualityEvent.QualitySource.INITIAL
        ;

        if (event.getMode() == VisualQualityEvent.QualityMode.AUTO && showQualityName) {
            finalLabel += " - " + quality.m();
        }

        this.label.set(finalLabel);
        hasMultipleLevels.set(hasMultipleQualities());
    }
}
