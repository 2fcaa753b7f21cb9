/*
 * Pairs a SensorInfo and a ScreenInfo into one object serialized under the keys sensorsInfo and
 * screenInfo. Both fields are public and can be reassigned after construction.
 */
package com.cyrarix.sdk.monitors.environment.info;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class HardwareInfo {

    @JsonProperty("sensorsInfo")
    public SensorInfo sensorsInfo;

    @JsonProperty("screenInfo")
    public ScreenInfo screenInfo;

    public HardwareInfo(SensorInfo sensorsInfo, ScreenInfo screenInfo) {
        this.sensorsInfo = sensorsInfo;
        this.screenInfo = screenInfo;
    }

}
