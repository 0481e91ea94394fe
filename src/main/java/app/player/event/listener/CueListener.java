/*
 * Declares the single callback onCueChanged, which receives a LabelEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.LabelEvent;

public interface CueListener extends EventMarker {
    void onCueChanged(LabelEvent event);
}
