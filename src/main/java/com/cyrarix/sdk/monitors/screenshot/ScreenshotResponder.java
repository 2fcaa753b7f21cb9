/*
 * Turns capture results into protocol replies. Image bytes become a ScreenshotRequest.Response
 * sent through the responder, and both kinds of error go straight to responder.error.
 */
package com.cyrarix.sdk.monitors.screenshot;

import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.core.util.CyrarixLogger;

class ScreenshotResponder implements ScreenshotCallback {
    public final ScreenshotRequestHandler handler;
    public final AnsRequestResponder responder;

    public ScreenshotResponder(ScreenshotRequestHandler handler, AnsRequestResponder responder) {
        this.handler = handler;
        this.responder = responder;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        // A null array, which captureBytes returns when nothing could be captured, is answered
        // with an error.
        if (bytes != null) {
            responder.respond(new ScreenshotRequest.Response(bytes));
        } else {
            CyrarixLogger.e("ScreenshotMonitor :: Screenshot is unavailable");
            responder.error("Screenshot is unavailable");
        }
    }

    @Override
    public void onError(Throwable t) {
        responder.error(t);
    }

    @Override
    public void onError(String message) {
        responder.error(message);
    }
}
