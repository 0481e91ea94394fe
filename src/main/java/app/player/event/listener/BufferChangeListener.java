/*
 * Declares the single callback onBufferChange, which receives a BufferChangeEvent; extends
 * EventMarker.
 */
package app.player.event.listener;

import app.player.event.BufferChangeEvent;
import app.player.event.EventMarker;

public interface BufferChangeListener extends EventMarker {
    void onBufferChange(BufferChangeEvent event);
}
