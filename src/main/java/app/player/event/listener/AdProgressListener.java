/*
 * Declares the single callback onAdProgress, which receives a MediaInfoEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.MediaInfoEvent;

public interface AdProgressListener extends EventMarker {
    void onAdProgress(MediaInfoEvent event);
}
