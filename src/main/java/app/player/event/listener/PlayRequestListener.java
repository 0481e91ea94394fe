/*
 * Declares the single callback onPlayRequest, which receives a ResetEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ResetEvent;

public interface PlayRequestListener extends EventMarker {
    void onPlayRequest(ResetEvent event);
}
