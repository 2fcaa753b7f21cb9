/*
 * One metric source: read gives the current value and takeDefault gives a fallback value.
 */
package com.cyrarix.sdk.monitors.performance;

interface DataReader<T> {
    T read();

    T takeDefault();
}
