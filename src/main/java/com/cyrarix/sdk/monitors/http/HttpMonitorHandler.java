/*
 * Bridges tracker callbacks into HttpMonitor's static request and response handlers.
 */
package com.cyrarix.sdk.monitors.http;

import com.cyrarix.sdk.core.util.CyrarixLogger;

class HttpMonitorHandler implements HttpHandler {

    public final HttpMonitor monitor;

    @Override
    public void request(String trackerId, HttpRequest request) {
        // Any Throwable from the monitor is logged and swallowed, so a failure in monitoring never
        // reaches the code that called track.
        try {
            HttpMonitor.handleRequest(monitor, trackerId, request);
        } catch (Throwable e) {
            CyrarixLogger.e(e);
        }
    }

    public HttpMonitorHandler(HttpMonitor httpMonitor) {
        monitor = httpMonitor;
    }

    @Override
    public void response(String trackerId, HttpResponse response) {
        try {
            HttpMonitor.handleResponse(monitor, trackerId, response);
        } catch (Throwable e) {
            CyrarixLogger.e(e);
        }
    }
}
