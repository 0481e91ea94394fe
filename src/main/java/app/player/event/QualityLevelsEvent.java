/*
 * Pairs a list of QualityLevel objects with an integer index, both fixed at construction, for
 * QualityLevelsListener.onLevels.
 */
package app.player.event;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import app.player.sdk.core.PlayerContext;

import java.util.List;

public class QualityLevelsEvent extends PlayerEvent {
    /**
     * Stored by reference, so changes the caller makes to the list afterwards also appear here and
     * in getLevels.
     */
    public final List<QualityLevel> levels;

    public final int index;

    public QualityLevelsEvent(PlayerContext playerContext, List<QualityLevel> levels, int index) {
        super(playerContext);
        this.levels = levels;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public List<QualityLevel> getLevels() {
        return this.levels;
    }

}
