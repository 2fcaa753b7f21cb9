/*
 * Contract for device facts: identifier, display name, form factor, kernel version and emulator
 * detection.
 */
package com.cyrarix.sdk.core.util.device;

import com.cyrarix.sdk.core.rest.model.DeviceType;

public interface DeviceProperties {

    String deviceId();

    String deviceName();

    DeviceType deviceType();

    String getKernelVersion();

    boolean isEmulator();
}
