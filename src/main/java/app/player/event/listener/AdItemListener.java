/*
 * Declares the single callback onAdItem, which receives a ListInfoEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.ListInfoEvent;

public interface AdItemListener extends EventMarker {
    void onAdItem(ListInfoEvent event);
}
