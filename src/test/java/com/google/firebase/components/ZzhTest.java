package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The event bus zzh: events wait until a(), then go to the handlers of their exact type, each on
 * the handler's own executor, through zzi.
 */
public class ZzhTest {

    /** An executor that holds what it is given until run() is called. */
    static class Held implements Executor {
        final List<Runnable> tasks = new ArrayList<>();

        @Override
        public void execute(Runnable task) {
            tasks.add(task);
        }

        int run() {
            int count = tasks.size();
            for (Runnable task : new ArrayList<>(tasks)) {
                task.run();
            }
            tasks.clear();
            return count;
        }
    }

    /** Records the payloads it handles. */
    static class Recorder implements EventHandler<Object> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void handle(Event<Object> event) {
            got.add(event.getPayload());
        }
    }

    @Test
    public void eventsWaitForStartThenReachTheHandlersOfTheirExactTypeOnTheirExecutors() {
        Held common = new Held(), own = new Held();
        Recorder strings = new Recorder(), numbers = new Recorder(), texts = new Recorder();
        zzh bus = new zzh(common);
        bus.subscribe(String.class, strings);
        bus.subscribe(Integer.class, own, numbers);
        bus.subscribe(CharSequence.class, texts);

        bus.publish(new Event<>(String.class, "first"));
        bus.publish(new Event<>(Integer.class, 7));
        assertEquals(0, common.tasks.size() + own.tasks.size());

        bus.a();
        assertTrue(common.tasks.get(0) instanceof zzi);
        assertEquals(1, common.run());
        assertEquals(1, own.run());
        assertEquals(list("first"), strings.got);
        assertEquals(list(7), numbers.got);
        // A handler of a supertype hears nothing: handlers are looked up by the event's own type.
        assertEquals(list(), texts.got);

        // Once started, an event goes straight to the executors; a() again delivers nothing twice.
        bus.publish(new Event<>(String.class, "second"));
        bus.a();
        assertEquals(1, common.run());
        assertEquals(list("first", "second"), strings.got);
    }

    @Test
    public void subscribingAgainReplacesTheExecutorAndUnsubscribeStopsDelivery() {
        Held common = new Held(), first = new Held(), second = new Held();
        Recorder handler = new Recorder(), other = new Recorder();
        zzh bus = new zzh(common);
        bus.a();
        bus.subscribe(String.class, first, handler);
        bus.subscribe(String.class, second, handler);
        bus.subscribe(String.class, other);

        bus.publish(new Event<>(String.class, "once"));
        assertEquals(0, first.run());
        assertEquals(1, second.run());
        assertEquals(1, common.run());
        assertEquals(list("once"), handler.got);

        bus.unsubscribe(String.class, handler);
        bus.unsubscribe(Integer.class, handler);
        bus.publish(new Event<>(String.class, "after"));
        assertEquals(0, second.run());
        assertEquals(1, common.run());
        assertEquals(list("once"), handler.got);
        assertEquals(list("once", "after"), other.got);

        // With its last handler gone the type has none left.
        bus.unsubscribe(String.class, other);
        bus.publish(new Event<>(String.class, "nobody"));
        assertEquals(0, common.run());
    }

    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }
}
