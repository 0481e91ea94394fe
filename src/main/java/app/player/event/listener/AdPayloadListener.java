/*
 * Declares the single callback onAdPayload, which receives an EmsgEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EmsgEvent;
import app.player.event.EventMarker;

public interface AdPayloadListener extends EventMarker {
    void onAdPayload(EmsgEvent event);
}
