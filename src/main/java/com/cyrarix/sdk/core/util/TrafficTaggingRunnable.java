/*
 * Runs a task after tagging the current thread's network traffic in TrafficStats with the next
 * value of its factory's shared counter, which is advanced once per run.
 */
package com.cyrarix.sdk.core.util;

import android.net.TrafficStats;

class TrafficTaggingRunnable implements Runnable {

    public final TaggedThreadFactory factory;
    public final Runnable task;

    public TrafficTaggingRunnable(TaggedThreadFactory factory, Runnable task) {
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void run() {
        TrafficStats.setThreadStatsTag(TaggedThreadFactory.getThreadCounter(factory).getAndIncrement());
        task.run();
    }
}
