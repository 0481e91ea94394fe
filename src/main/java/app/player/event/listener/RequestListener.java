/*
 * Declares the single callback onRequest, which receives a RequestEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.RequestEvent;

public interface RequestListener extends EventMarker {
    void onRequest(RequestEvent event);
}
