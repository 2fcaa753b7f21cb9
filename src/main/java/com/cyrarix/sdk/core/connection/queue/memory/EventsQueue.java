/*
 * Buffers events in memory and hands them to a Consumer in groups. enqueue posts an append task to
 * the executor. start schedules a repeating flush on the same executor, which passes the whole
 * list to the consumer and then empties it. start, stop and enqueue are synchronized on the queue,
 * while appends and flushes run as executor tasks.
 */
package com.cyrarix.sdk.core.connection.queue.memory;

import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.google.common.base.Preconditions;

public final class EventsQueue {

    public interface Consumer {
        void consumeEventsFromInMemoryQueue(List<Message.Event> events);
    }

    private final ScheduledExecutorService executor;
    /**
     * Package-private so that EventAppendTask can append to it directly.
     */
    final List<Message.Event> events;
    private final Consumer consumer;

    private ScheduledFuture flushTask;

    public EventsQueue(ScheduledExecutorService executor, Consumer consumer) {
        Preconditions.checkNotNull(consumer, "consumer must not be null");
        this.executor = executor;
        this.consumer = consumer;
        this.events = new ArrayList<>();
    }

    public synchronized void start(long flushInterval) {
        CyrarixLogger.d("Start in-memory queue with interval=%d", flushInterval);
        // The check runs before stop, so a bad interval throws and leaves any running flush
        // schedule in place.
        Preconditions.checkArgument(flushInterval > 0, "flushInterval must be more than 0");
        // Cancelling the previous task first means a restart never leaves two flush schedules
        // running.
        stop();
        // With an initial delay of 0 the first flush runs at once; an interval of 500 ms then
        // gives flushes at 0, 500 and 1000 ms.
        flushTask = executor.scheduleAtFixedRate(new FlushTask(this), 0, flushInterval, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        CyrarixLogger.d("Stop in-memory queue");
        if (flushTask != null) {
            // Passing false lets a flush that is already running finish instead of interrupting
            // it.
            flushTask.cancel(false);
            flushTask = null;
        }
    }

    public boolean isEmpty() {
        return events.isEmpty();
    }

    public synchronized void enqueue(Message.Event event) {
        Preconditions.checkNotNull(event, "event must not be null");
        // The event is added later on an executor thread, so isEmpty right after enqueue can still
        // return true.
        executor.execute(new EventAppendTask(this, event));
    }

    public void clear() {
        if (!isEmpty()) {
            events.clear();
        }
    }

    void flush() {
        if (!isEmpty()) {
            // The consumer receives the live list, which is cleared as soon as it returns, so it
            // must copy anything it keeps.
            consumer.consumeEventsFromInMemoryQueue(events);
            events.clear();
        }
    }

}
