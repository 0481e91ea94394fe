/*
 * Declares the single callback onSource, which receives a SourceEvent2; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.SourceEvent2;

public interface SourceListener extends EventMarker {
    void onSource(SourceEvent2 event);
}
