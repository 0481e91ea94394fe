/*
 * Declares the single callback onErrorMessage, which receives an ErrorMessageEvent2; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.ErrorMessageEvent2;
import app.player.event.EventMarker;

public interface ErrorMessageListener extends EventMarker {
    void onErrorMessage(ErrorMessageEvent2 event);
}
