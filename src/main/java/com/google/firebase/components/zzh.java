/*
 * Routes each event by its Class to handlers, each paired with the Executor that runs it. Events
 * published before a() are buffered; a() takes the queue and replays it through publish, after
 * which delivery is direct. The map and queue are read and changed under this object's lock, but
 * handlers are dispatched outside it. Subscribing without an executor uses the one given to the
 * constructor.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Events published before a() are held in pendingEvents. A non-null pendingEvents means buffering
 * is still on.
 */
class zzh implements Publisher, Subscriber {
    private final Executor defaultExecutor;
    /**
     * Keyed by exact event class. The inner map holds one executor per handler, so subscribing the
     * same handler again replaces its executor.
     */
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap = new HashMap<>();
    @GuardedBy("this")
    private Queue<Event<?>> pendingEvents = new ArrayDeque<>();

    zzh(Executor executor) {
        this.defaultExecutor = executor;
    }

    // Delivers a single event to the handler held in the entry's key.
    static void deliver(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map<EventHandler<Object>, Executor> map = this.handlerMap.get(event.getType());
        // This returns the concurrent map's live entry set. ConcurrentHashMap allows iterating it
        // outside the lock while other threads change it.
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    // Publishes the events queued so far and switches to direct delivery.
    final void a() {
        Queue<Event<?>> queue;
        synchronized (this) {
            if (this.pendingEvents != null) {
                queue = this.pendingEvents;
                // Swapping in null under the lock means a racing publish either joins this queue
                // first or is delivered directly.
                this.pendingEvents = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (Event<?> pendingEvent : queue) {
                // pendingEvents is now null, so each replayed event goes to handlers rather than
                // back into a queue.
                publish(pendingEvent);
            }
        }
    }

    @Override
    public void publish(Event<?> event) {
        // Null events are rejected here, even while buffering.
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Only handlers registered for the event's exact getType() class are found.
        for (Map.Entry<EventHandler<Object>, Executor> entry : getHandlers(event)) {
            // Each handler runs on its own executor, so the order across handlers depends on those
            // executors.
            entry.getValue().execute(zzi.of(entry, event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        subscribe(cls, this.defaultExecutor, eventHandler);
    }

    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor);
        if (!this.handlerMap.containsKey(cls)) {
            this.handlerMap.put(cls, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.handlerMap.get(cls)).put(eventHandler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        if (this.handlerMap.containsKey(cls)) {
            ConcurrentHashMap<EventHandler<Object>, Executor> typeHandlers = this.handlerMap.get(cls);
            typeHandlers.remove(eventHandler);
            // An empty inner map is removed, so getHandlers returns an empty set for that type.
            if (typeHandlers.isEmpty()) {
                this.handlerMap.remove(cls);
            }
        }
    }
}
