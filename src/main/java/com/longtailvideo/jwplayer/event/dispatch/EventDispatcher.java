/*
 * Defines the contract the dispatchers share: register or unregister a listener for one event
 * type, and send a payload to that type's listeners.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import app.player.event.EventMarker;
import app.player.event.PlayerEvent;

import com.longtailvideo.jwplayer.bridge.webinterface.events.EventType;

public interface EventDispatcher<T extends Enum<T> & EventType> {

    void sendEvent(T eventType, PlayerEvent event);

    boolean addListener(T eventType, EventMarker listener);

    boolean removeListener(T eventType, EventMarker listener);
}
