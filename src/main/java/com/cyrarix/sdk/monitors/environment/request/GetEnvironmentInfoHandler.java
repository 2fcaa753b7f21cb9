package com.cyrarix.sdk.monitors.environment.request;

import com.cyrarix.sdk.monitors.environment.EnvironmentRequestHandler;
import com.cyrarix.sdk.monitors.environment.info.AppInfo;
import com.cyrarix.sdk.monitors.environment.info.DeviceInfo;
import com.cyrarix.sdk.monitors.environment.info.HardwareInfo;
import com.cyrarix.sdk.monitors.environment.info.SecurityInfo;
import com.cyrarix.sdk.monitors.environment.readers.Reader;

/**
 * Environment request handler.
 * Collects all environment metrics
 * and combines results to response
 */
public class GetEnvironmentInfoHandler extends EnvironmentRequestHandler<GetEnvironmentInfoRequest, EnvironmentInfo> {
    private final Reader<AppInfo> manifestInfoReader;
    private final Reader<HardwareInfo> hardwareInfoReader;
    private final Reader<DeviceInfo> generalInfoReader;
    private final Reader<SecurityInfo> sslInfoReader;


    public GetEnvironmentInfoHandler(
            Reader<AppInfo> manifestInfoReader,
            Reader<HardwareInfo> hardwareInfoReader,
            Reader<DeviceInfo> generalInfoReader,
            Reader<SecurityInfo> sslInfoReader) {
        this.manifestInfoReader = manifestInfoReader;
        this.hardwareInfoReader = hardwareInfoReader;
        this.generalInfoReader = generalInfoReader;
        this.sslInfoReader = sslInfoReader;
    }

    @Override
    public EnvironmentInfo createResponse() {
        AppInfo manifestInfo = manifestInfoReader.read();
        HardwareInfo hardwareInfo = hardwareInfoReader.read();
        DeviceInfo generalInfo = generalInfoReader.read();
        SecurityInfo sslInfo = sslInfoReader.read();

        return new EnvironmentInfo(manifestInfo, hardwareInfo, generalInfo, sslInfo);
    }
}
