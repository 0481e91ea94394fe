/*
 * Declares the single callback onLevels, which receives a QualityLevelsEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.QualityLevelsEvent;

public interface QualityLevelsListener extends EventMarker {
    void onLevels(QualityLevelsEvent event);
}
