/*
 * Declares the single callback onSetupError, which receives a WarningEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.WarningEvent;

public interface SetupErrorListener extends EventMarker {
    void onSetupError(WarningEvent event);
}
