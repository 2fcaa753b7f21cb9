/*
 * Takes a JPEG screenshot scaled to the given width and reports it through the callback.
 */
package com.cyrarix.sdk.monitors.screenshot;

public interface ScreenshotFactory {
    void takeScreenshot(int outputWidth, int quality, ScreenshotCallback callback);
}
