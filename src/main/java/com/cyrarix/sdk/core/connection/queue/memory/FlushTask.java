/*
 * Runnable that EventsQueue.start schedules at a fixed rate; each run delivers the queued events
 * and clears them.
 */
package com.cyrarix.sdk.core.connection.queue.memory;

class FlushTask implements Runnable {

    public final EventsQueue queue;

    public FlushTask(EventsQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.flush();
    }
}
