/*
 * Declares the single callback onSetup, which receives a NameEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.NameEvent;

public interface SetupListener extends EventMarker {
    void onSetup(NameEvent event);
}
