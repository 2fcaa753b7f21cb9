/*
 * Told the result of each SurfaceView copy once WindowBitmapCapturer has waited for it. It does
 * nothing with the outcome.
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
