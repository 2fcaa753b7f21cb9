/*
 * Read and write rates of one block device in bytes per second.
 */
package com.cyrarix.sdk.monitors.performance.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class DiskIOData {
    @JsonProperty("readBytesPerSec")
    public final long readBytesPerSec;
    @JsonProperty("writeBytesPerSec")
    public final long writeBytesPerSec;

    public DiskIOData(long readBytesPerSec, long writeBytesPerSec) {
        this.readBytesPerSec = readBytesPerSec;
        this.writeBytesPerSec = writeBytesPerSec;
    }
}
