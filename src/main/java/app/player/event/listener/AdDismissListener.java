/*
 * Declares the single callback onAdDismiss, which receives an ErrorMessageEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ErrorMessageEvent;

public interface AdDismissListener extends EventMarker {
    void onAdDismiss(ErrorMessageEvent event);
}
