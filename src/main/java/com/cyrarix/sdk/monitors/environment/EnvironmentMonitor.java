/*
 * Publishes environment information under the monitor id "environment". The context constructor
 * builds a GetEnvironmentInfoHandler from four readers over the application context. That one
 * handler answers GetEnvironmentInfoRequest messages once setup() registers it, and it also backs
 * the EnvironmentInfoCollector that start() uses to send an EnvironmentEvent.
 */
package com.cyrarix.sdk.monitors.environment;

import android.content.Context;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.monitors.environment.event.EnvironmentEvent;
import com.cyrarix.sdk.monitors.environment.readers.AppInfoReader;
import com.cyrarix.sdk.monitors.environment.readers.DeviceInfoReader;
import com.cyrarix.sdk.monitors.environment.readers.HardwareReader;
import com.cyrarix.sdk.monitors.environment.readers.SecurityInfoReader;
import com.cyrarix.sdk.monitors.environment.request.EnvironmentInfo;
import com.cyrarix.sdk.monitors.environment.request.GetEnvironmentInfoHandler;
import com.cyrarix.sdk.monitors.environment.request.GetEnvironmentInfoRequest;

public class EnvironmentMonitor extends Monitor {
    private final GetEnvironmentInfoHandler requestHandler;
    private final EnvironmentInfoCollector<EnvironmentInfo> infoProvider;

    public EnvironmentMonitor(Context applicationContext) {
        this(new GetEnvironmentInfoHandler(
                new AppInfoReader(applicationContext),
                new HardwareReader(applicationContext),
                new DeviceInfoReader(applicationContext),
                new SecurityInfoReader(applicationContext)
        ));
    }

    public EnvironmentMonitor(GetEnvironmentInfoHandler getEnvironmentInfoHandler) {
        this.requestHandler = getEnvironmentInfoHandler;
        // The collector wraps the same handler instance that setup() registers, so requests and
        // the start event draw on one source.
        infoProvider = new EnvironmentInfoCollector<>(requestHandler);
    }

    @Override
    public String getId() {
        return "environment";
    }

    @Override
    public void start() {
        // Each call of start() collects once and sends one new event with the result.
        EnvironmentInfo environmentInfo = infoProvider.collect();
        sendEvent(new EnvironmentEvent(environmentInfo));
    }

    @Override
    public void setup() {
        on(GetEnvironmentInfoRequest.class, requestHandler);
    }
}
