/*
 * Screenshot monitor with id "screenshot". setup sends each ScreenshotRequest to a
 * ScreenshotRequestHandler, which gets this monitor's factory through the static getFactory
 * accessor and asks it for an image.
 */
package com.cyrarix.sdk.monitors.screenshot;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.monitors.screenshot.capture.ActivityScreenshotFactory;

public class ScreenshotMonitor extends Monitor {
    private final ScreenshotFactory factory;

    public ScreenshotMonitor() {
        // The default factory captures the windows of the foreground activity.
        this(new ActivityScreenshotFactory());
    }

    public ScreenshotMonitor(ScreenshotFactory factory) {
        this.factory = factory;
    }

    @Override
    public String getId() {
        return "screenshot";
    }

    @Override
    public void setup() {
        on(ScreenshotRequest.class, new ScreenshotRequestHandler(this));
    }

    public static ScreenshotFactory getFactory(ScreenshotMonitor monitor) {
        return monitor.factory;
    }
}
