/*
 * Answers each screenshot request by asking the monitor's factory for a fixed-size capture, with a
 * ScreenshotResponder that sends the result or the error back.
 */
package com.cyrarix.sdk.monitors.screenshot;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;

class ScreenshotRequestHandler implements AnsRequestHandler<ScreenshotRequest, ScreenshotRequest.Response> {
    public final ScreenshotMonitor monitor;

    public ScreenshotRequestHandler(ScreenshotMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(int id, ScreenshotRequest request, AnsRequestResponder<ScreenshotRequest.Response> responder) {
        // The width is in pixels and the factory derives the height from the aspect ratio. The
        // quality is the JPEG level, from 0 to 100.
        int outputWidth = 640;
        int quality = 85;

        ScreenshotMonitor.getFactory(monitor).takeScreenshot(outputWidth, quality, new ScreenshotResponder(this, responder));
    }
}
