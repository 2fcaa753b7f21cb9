/*
 * Callback through which a receiver hands typed events to its consumer.
 */
package com.cyrarix.sdk.monitors.performance.receivers;

public interface UpdatesReceiverListener<T> {
    void onEvent(T event);
}
