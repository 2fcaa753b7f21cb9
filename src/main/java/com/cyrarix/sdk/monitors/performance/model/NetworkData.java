/*
 * Traffic of the app: upload and download rates in bytes per second, and total bytes sent and
 * received.
 */
package com.cyrarix.sdk.monitors.performance.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class NetworkData {
    @JsonProperty("uploadBytesPerSec")
    public final long uploadBytesPerSec;
    @JsonProperty("downloadBytesPerSec")
    public final long downloadBytesPerSec;
    @JsonProperty("totalTxBytes")
    public final long totalTxBytes;
    @JsonProperty("totalRxBytes")
    public final long totalRxBytes;

    public NetworkData(long uploadBytesPerSec, long downloadBytesPerSec, long totalTxBytes, long totalRxBytes) {
        this.uploadBytesPerSec = uploadBytesPerSec;
        this.downloadBytesPerSec = downloadBytesPerSec;
        this.totalTxBytes = totalTxBytes;
        this.totalRxBytes = totalRxBytes;
    }

    public NetworkData() {
        this(0, 0, 0, 0);
    }
}
