/*
 * Keeps a set of listeners for each event type and delivers sent events to them asynchronously.
 * addListener and removeListener check the listener's class against the type's getListenerClass
 * and then edit a set keyed by the enum ordinal. sendEvent posts a task to the handler that hands
 * that set to the subclass's dispatch. Because the task is posted, listeners run on the handler's
 * thread after sendEvent returns, not inside it.
 */
package com.longtailvideo.jwplayer.event.dispatch;

import android.os.Handler;

import app.player.event.EventMarker;
import app.player.event.PlayerEvent;

import com.longtailvideo.jwplayer.bridge.webinterface.events.EventType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseEventDispatcher<T extends Enum<T> & EventType> implements EventDispatcher<T> {
    /**
     * Keys are ordinals, which are unique within one enum, and each dispatcher serves a single
     * enum T. CopyOnWriteArraySet lets listeners be added or removed while a posted dispatch is
     * iterating; the loop sees the set as it was when iteration began.
     */
    private final Map<Integer, CopyOnWriteArraySet<EventMarker>> listenersByType = new HashMap<>();
    private final Handler handler;

    public abstract void dispatch(T event, Set<EventMarker> listeners, PlayerEvent eventData);

    public BaseEventDispatcher(Handler handler) {
        this.handler = handler;
    }

    private void invokeListeners(T eventType, Set<EventMarker> listeners, PlayerEvent data) {
        this.dispatch(eventType, listeners, data);
    }

    /**
     * Throws RuntimeException naming both classes when the listener is not an instance of the
     * event type's listener class, so a mismatch fails at registration.
     */
    private static void checkListenerType(Enum eventType, EventMarker listener) {
        Class expectedType = ((EventType) eventType).getListenerClass();
        if (!expectedType.isInstance(listener)) {
            throw new RuntimeException(listener.getClass().getSimpleName() + " must implement the " + expectedType.getSimpleName() + " interface!");
        }
    }

    @Override
    public final boolean removeListener(T eventType, EventMarker listener) {
        checkListenerType(eventType, listener);

        // Removing from a type that never had listeners first creates an empty set and then
        // returns false.
        int etval = eventType.ordinal();
        this.ensureListenerSet(etval);
        return listenersByType.get(etval).remove(listener);
    }

    @Override
    public final boolean addListener(T eventType, EventMarker listener) {
        checkListenerType(eventType, listener);

        int etval = eventType.ordinal();
        this.ensureListenerSet(etval);
        // Returns false when the same listener is already registered, because the set ignores
        // duplicates.
        return listenersByType.get(etval).add(listener);
    }

    @Override
    public final void sendEvent(T eventType, PlayerEvent data) {
        // The set object itself is captured, not a copy, so listeners added or removed before the
        // posted task runs still change who is called.
        Set<EventMarker> listeners = this.listenersByType.get(eventType.ordinal());
        // With no registered listeners, nothing is posted and the data is dropped.
        if (listeners != null && listeners.size() != 0) {
            this.handler.post(() -> invokeListeners(eventType, listeners, data));
        }
    }

    private void ensureListenerSet(int key) {
        if (listenersByType.get(key) == null) {
            listenersByType.put(key, new CopyOnWriteArraySet<>());
        }
    }
}
