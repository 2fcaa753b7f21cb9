/*
 * Runnable posted to the UI thread. It draws every window root into the shared bitmap and stores
 * any exception in errorRef. It always counts down the latch, so the thread waiting in
 * drawOnUiThread wakes even when drawing fails.
 */
package com.cyrarix.sdk.monitors.screenshot.capture;

import android.graphics.Bitmap;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

class DrawOnUiThreadTask implements Runnable {
    public final WindowBitmapCapturer capturer;
    public final List viewRootInfos;
    public final Bitmap bitmap;
    public final AtomicReference errorRef;
    public final CountDownLatch latch;

    public DrawOnUiThreadTask(WindowBitmapCapturer capturer, List viewRootInfos, Bitmap bitmap, AtomicReference errorRef, CountDownLatch latch) {
        this.capturer = capturer;
        this.viewRootInfos = viewRootInfos;
        this.bitmap = bitmap;
        this.errorRef = errorRef;
        this.latch = latch;
    }

    public void run() {
        try {
            WindowBitmapCapturer.drawAllRoots(capturer, viewRootInfos, bitmap);
        } catch (Exception e) {
            errorRef.set(e);
        } finally {
            latch.countDown();
        }
    }
}
