/*
 * Creates threads through the delegate, wrapping each runnable so the thread tags its traffic from
 * one atomic counter. With startTag 100 the tags are 100, 101, 102 in the order threads start
 * running, not the order they are created.
 */
package com.cyrarix.sdk.core.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaggedThreadFactory implements ThreadFactory {

    private final ThreadFactory delegate;
    private final AtomicInteger threadCounter;

    public TaggedThreadFactory(ThreadFactory delegate, int startTag) {
        this.delegate = delegate;
        this.threadCounter = new AtomicInteger(startTag);
    }

    @Override
    public Thread newThread(Runnable r) {
        return delegate.newThread(new TrafficTaggingRunnable(this, r));
    }

    public static AtomicInteger getThreadCounter(TaggedThreadFactory factory) {
        return factory.threadCounter;
    }
}
