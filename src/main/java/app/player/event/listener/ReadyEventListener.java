/*
 * Declares the single callback onReadyEvent, which receives a ReadyEvent2; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ReadyEvent2;

public interface ReadyEventListener extends EventMarker {
    void onReadyEvent(ReadyEvent2 event);
}
