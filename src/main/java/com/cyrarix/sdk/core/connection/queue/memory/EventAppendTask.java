/*
 * Runnable that appends one event to an EventsQueue's list when the executor runs it, so the
 * append happens on the executor instead of the caller's thread.
 */
package com.cyrarix.sdk.core.connection.queue.memory;

import com.cyrarix.sdk.core.message.Message;

class EventAppendTask implements Runnable {

    public final EventsQueue queue;
    public final Message.Event event;

    public EventAppendTask(EventsQueue queue, Message.Event event) {
        this.queue = queue;
        this.event = event;
    }

    @Override
    public void run() {
        queue.events.add(event);
    }
}
