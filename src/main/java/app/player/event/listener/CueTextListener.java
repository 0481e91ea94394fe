/*
 * Declares the single callback onCueText, which receives an AdCompanionEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.AdCompanionEvent;
import app.player.event.EventMarker;

public interface CueTextListener extends EventMarker {
    void onCueText(AdCompanionEvent event);
}
