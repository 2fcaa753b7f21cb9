/*
 * Implemented per event type and polled by DefaultSamplingScheduler on its background thread,
 * which sends each non-null result as an event.
 */
package com.cyrarix.sdk.core.sampler;

/**
 * Represents logic of periodic taking of some value.
 * {@link Sampler#doSampling()} can return null means that
 * this sampling should be skipped.
 */
public interface Sampler<T> {
    T doSampling();
}
