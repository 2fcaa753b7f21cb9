/*
 * CPU load in percent: per core, of this process, and a further figure the readers leave at 0.
 */
package com.cyrarix.sdk.monitors.performance.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class CPUData {
    @JsonProperty("coreCount")
    public final int coreCount;
    @JsonProperty("coreUsage")
    public final float[] coreUsage;
    @JsonProperty("processUsage")
    public final float processUsage;
    @JsonProperty("otherUsage")
    public final float otherUsage;

    public CPUData(int coreCount, float[] coreUsage, float processUsage, float otherUsage) {
        this.coreCount = coreCount;
        this.coreUsage = coreUsage;
        this.processUsage = processUsage;
        this.otherUsage = otherUsage;
    }

    public CPUData() {
        this(0, new float[0], 0f, 0f);
    }
}
