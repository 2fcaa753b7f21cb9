/*
 * Immutable description of the device and app. Jackson serializes it into the appInfo property of
 * StartSessionRequest.
 */
package com.cyrarix.sdk.core.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AppInfo {
    /**
     * Some JSON names differ from the field names: deviceId is sent as deviceKey and
     * sdkCompressionDictHash as compressionDictHash. osName and osVersion are sent as OSName and
     * OSVersion, with capital letters.
     */
    @JsonProperty("deviceKey")
    public final String deviceId;
    @JsonProperty("deviceName")
    public final String deviceName;
    @JsonProperty("deviceType")
    public final String deviceType;
    @JsonProperty("modelName")
    public final String modelName;
    @JsonProperty("modelNumber")
    public final String modelNumber;
    @JsonProperty("OSName")
    public final String osName;
    @JsonProperty("OSVersion")
    public final String osVersion;
    @JsonProperty("platform")
    public final String platform;
    @JsonProperty("appVersion")
    public final String appVersion;
    @JsonProperty("bundleId")
    public final String bundleId;
    @JsonProperty("icon")
    public final String icon;
    @JsonProperty("appName")
    public final String appName;
    @JsonProperty("sdkVersion")
    public final String sdkVersion;
    @JsonProperty("compressionDictHash")
    public final String sdkCompressionDictHash;
    /**
     * The field is a boxed Boolean but the constructor takes a primitive, so the value is never
     * null.
     */
    @JsonProperty("isRealDevice")
    public final Boolean isRealDevice;

    /**
     * The parameter order differs from the field order: model and OS values come first, and
     * deviceId comes after deviceName. Callers must therefore match the fourteen String arguments
     * by position with care; only the last argument is a boolean.
     */
    public AppInfo(
            String modelName,
            String modelNumber,
            String osName,
            String osVersion,
            String platform,
            String sdkVersion,
            String sdkCompressionDictHash,
            String deviceName,
            String deviceId,
            String deviceType,
            String appName,
            String appVersion,
            String bundleId,
            String icon,
            boolean isRealDevice
    ) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
        this.osName = osName;
        this.osVersion = osVersion;
        this.platform = platform;
        this.appVersion = appVersion;
        this.bundleId = bundleId;
        this.icon = icon;
        this.appName = appName;
        this.sdkVersion = sdkVersion;
        this.sdkCompressionDictHash = sdkCompressionDictHash;
        this.isRealDevice = isRealDevice;
    }
}
