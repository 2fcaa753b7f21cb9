/*
 * Runs samplers periodically and sends each value as an event of the given monitor.
 */
package com.cyrarix.sdk.core.sampler;

public interface SamplingScheduler {
    <T> void schedule(String monitorId, Class<T> eventClass, Sampler<T> sampler, long samplingInterval, int... ids);

    void start();

    void stop();

    <T> void stopSampling(Class<T> eventClass);
}
