/*
 * Declares the single callback onText, which receives a TextEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.TextEvent;

public interface TextListener extends EventMarker {
    void onText(TextEvent event);
}
