/*
 * Declares the single callback onError, which receives an ErrorEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.ErrorEvent;
import app.player.event.EventMarker;

public interface ErrorListener extends EventMarker {
    void onError(ErrorEvent event);
}
