/*
 * Declares the single callback onBuffer, which receives a LoadStateEvent; extends EventMarker.
 */
package app.player.event.listener;

import app.player.event.EventMarker;
import app.player.event.LoadStateEvent;

public interface BufferListener extends EventMarker {
    void onBuffer(LoadStateEvent event);
}
