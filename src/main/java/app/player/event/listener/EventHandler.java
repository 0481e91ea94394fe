/*
 * Declares a single handle callback taking a ValueHolder; unlike the listeners beside it, it does
 * not extend EventMarker.
 */
package app.player.event.listener;

import app.player.event.ValueHolder;

public interface EventHandler {
    void handle(ValueHolder holder);
}
