/*
 * Result of a screenshot: the image bytes, or an error.
 */
package com.cyrarix.sdk.monitors.screenshot;

public interface ScreenshotCallback {
    void onSuccess(byte[] bytes);

    void onError(Throwable t);

    void onError(String message);
}
