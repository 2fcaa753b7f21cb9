/*
 * Memory figures in bytes: total, used, available, free, cached and the low-memory threshold.
 */
package com.cyrarix.sdk.monitors.performance.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class MemoryInfo {
    @JsonProperty("total")
    public final long total;
    @JsonProperty("used")
    public final long used;
    @JsonProperty("available")
    public final long available;
    @JsonProperty("free")
    public final long free;
    @JsonProperty("cached")
    public final long cached;
    @JsonProperty("lowMemoryThreshold")
    public final long lowMemoryThreshold;

    public MemoryInfo(long total, long used, long available, long free, long cached, long lowMemoryThreshold) {
        this.total = total;
        this.used = used;
        this.available = available;
        this.free = free;
        this.cached = cached;
        this.lowMemoryThreshold = lowMemoryThreshold;
    }

    public MemoryInfo() {
        this(0, 0, 0, 0, 0, 0);
    }
}
