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
 * Events published before a() are held in zzb. A non-null zzb means buffering is still on.
 */
class zzh implements Publisher, Subscriber {
    private final Executor zzc;
    @GuardedBy("this")
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza = new HashMap<>();
    @GuardedBy("this")
    private Queue<Event<?>> zzb = new ArrayDeque<>();

    zzh(Executor executor) {
        this.zzc = executor;
    }

    // Delivers a single event to the handler held in the entry's key.
    static void access$2100(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }

    /**
     * Matches handlers by the event's exact type, and a type with no handlers gives an empty set.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> zza(Event<?> event) {
        Map map;
        map = (Map) this.zza.get(event.getType());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    // Publishes the events queued so far and switches to direct delivery.
    final void a() {
        // The queue is detached under the lock and drained outside it, so handlers run without
        // holding this. Later calls find null and do nothing.
        Queue<Event<?>> queue;
        synchronized (this) {
            if (this.zzb != null) {
                queue = this.zzb;
                this.zzb = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (Event publish : queue) {
                publish(publish);
            }
        }
    }

    @Override
    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.zzb != null) {
                this.zzb.add(event);
                return;
            }
        }
        // Runs outside the lock over a ConcurrentHashMap view, so a concurrent subscribe or
        // unsubscribe cannot make this loop throw. Each handler runs on its own executor.
        for (Map.Entry<EventHandler<Object>, Executor> entry : zza(event)) {
            entry.getValue().execute(zzi.zza(entry, event));
        }
    }

    @Override
    public <T> void subscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        // Uses the executor given at construction.
        subscribe(cls, this.zzc, eventHandler);
    }

    /**
     * One entry per handler and type, so subscribing the same handler again replaces its executor.
     */
    @Override
    public synchronized <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor);
        if (!this.zza.containsKey(cls)) {
            this.zza.put(cls, new ConcurrentHashMap<>());
        }
        ((ConcurrentHashMap) this.zza.get(cls)).put(eventHandler, executor);
    }

    @Override
    public synchronized <T> void unsubscribe(Class<T> cls, EventHandler<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        if (this.zza.containsKey(cls)) {
            ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.zza.get(cls);
            concurrentHashMap.remove(eventHandler);
            // Empty per-type maps are removed so lookups fall back to the empty set.
            if (concurrentHashMap.isEmpty()) {
                this.zza.remove(cls);
            }
        }
    }
}
