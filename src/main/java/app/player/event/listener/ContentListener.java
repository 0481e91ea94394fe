/*
 * Declares the single callback onContent, which receives a ContentEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.ContentEvent;
import app.player.event.EventMarker;

public interface ContentListener extends EventMarker {
    void onContent(ContentEvent event);
}
