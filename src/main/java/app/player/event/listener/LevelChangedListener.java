/*
 * Declares the single callback onLevelsChanged, which receives a LevelChangedEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.LevelChangedEvent;

public interface LevelChangedListener extends EventMarker {
    void onLevelsChanged(LevelChangedEvent event);
}
