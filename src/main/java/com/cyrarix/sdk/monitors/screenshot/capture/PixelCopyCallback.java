/*
 * Listener passed with each PixelCopy request on the main handler. It does nothing with the
 * outcome, so each copy finishes on its own.
 */
package com.cyrarix.sdk.monitors.screenshot.capture;

import android.view.PixelCopy;

class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {

    public final WindowBitmapCapturer capturer;

    public PixelCopyCallback(WindowBitmapCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        // the copy result is ignored
    }
}
