package com.cyrarix.sdk.monitors.environment.readers;

/**
 * Data object reader
 *
 * @param <T> Supported object type
 */
public interface Reader<T> {
    /**
     * Read data object from the source provider
     *
     * @return Read data object
     */
    T read();
}
