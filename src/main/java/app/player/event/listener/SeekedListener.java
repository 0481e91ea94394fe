/*
 * Declares the single callback onSeeked, which receives a BitrateEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.BitrateEvent;
import app.player.event.EventMarker;

public interface SeekedListener extends EventMarker {
    void onSeeked(BitrateEvent event);
}
