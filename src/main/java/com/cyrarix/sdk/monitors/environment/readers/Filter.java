package com.cyrarix.sdk.monitors.environment.readers;

/**
 * Filter data object type
 *
 * @param <T> Data object type
 */
public interface Filter<T> {
    /**
     * Filter data object
     *
     * @param item The source data object
     * @return True if data object matched the filter, false otherwise
     */
    boolean filter(T item);
}
