/*
 * Reports one integer level, set at construction and returned by getLevel, for
 * LevelChangedListener.onLevelsChanged.
 */
package app.player.event;

import app.player.sdk.core.PlayerContext;

public class LevelChangedEvent extends PlayerEvent {

    public final int level;

    public LevelChangedEvent(PlayerContext playerContext, int level) {
        super(playerContext);
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }
}
