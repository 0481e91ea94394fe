/*
 * Declares the single callback onViewable, which receives a ViewableEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ViewableEvent;

public interface ViewableListener extends EventMarker {
    void onViewable(ViewableEvent event);
}
