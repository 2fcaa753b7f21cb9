package com.cyrarix.sdk.monitors.environment.request;

import com.cyrarix.sdk.monitors.environment.info.AppInfo;
import com.cyrarix.sdk.monitors.environment.info.DeviceInfo;
import com.cyrarix.sdk.monitors.environment.info.HardwareInfo;
import com.cyrarix.sdk.monitors.environment.info.SecurityInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Environment info
 * Response for GetEnvironmentInfoRequest
 */
public final class EnvironmentInfo {
    @JsonProperty("manifest_info")
    public final AppInfo manifestInfo;
    @JsonProperty("ssl_info")
    public final SecurityInfo sslInfo;
    @JsonProperty("general_info")
    public final DeviceInfo generalInfo;
    @JsonProperty("hardware_info")
    public final HardwareInfo hardwareInfo;

    public EnvironmentInfo(AppInfo manifestInfo, HardwareInfo hardwareInfo,
                           DeviceInfo generalInfo, SecurityInfo sslInfo) {
        this.manifestInfo = manifestInfo;
        this.sslInfo = sslInfo;
        this.generalInfo = generalInfo;
        this.hardwareInfo = hardwareInfo;
    }
}
