/*
 * Declares the single callback onVolume, which receives a VolumeEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.VolumeEvent;

public interface VolumeListener extends EventMarker {
    void onVolume(VolumeEvent event);
}
