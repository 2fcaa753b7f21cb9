/*
 * Form factor of the device, sent as appInfo.deviceType.
 */
package com.cyrarix.sdk.core.rest.model;

public enum DeviceType {
    PHONE("phone"),
    TABLET("tablet"),
    CAR("car"),
    TV("tv"),
    WATCH("watch"),
    UNKNOWN("unknown");

    public final String type;

    DeviceType(String type) {
        this.type = type;
    }
}
