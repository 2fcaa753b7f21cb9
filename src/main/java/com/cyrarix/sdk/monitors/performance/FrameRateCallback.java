/*
 * Measures frames per second on the main thread. It counts frames and, once more than the reader's
 * interval has passed since the window began, stores frames * 1000 / elapsed, clamped to 0..60, in
 * the reader and then starts a new window. It reposts itself every frame until it is removed.
 */
package com.cyrarix.sdk.monitors.performance;

import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

class FrameRateCallback implements Choreographer.FrameCallback {
    public final FpsReader reader;

    public FrameRateCallback(FpsReader reader) {
        this.reader = reader;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        long nowMs = TimeUnit.NANOSECONDS.toMillis(frameTimeNanos);

        // A last frame time of 0 or less means no window is open, either at first start or after
        // FrameStopTask, so this frame only sets the start time.
        if (FpsReader.getLastFrameTime(reader) <= 0) {
            // init
            FpsReader.setLastFrameTime(reader,nowMs);
        } else {
            long timePassed = nowMs - FpsReader.getLastFrameTime(reader);
            FpsReader.nextFrameCount(reader);

            if (timePassed > FpsReader.getFrameInterval(reader)) {
                // Example: 61 frames over 1010 ms give 61000 / 1010 ≈ 60.4, which the next line
                // clamps to 60.
                FpsReader.setFps(reader, (float) (FpsReader.getFrameCount(reader) * 1000) / timePassed);
                FpsReader.setFps(reader, Math.min(Math.max(FpsReader.getFps(reader), 0), 60));
                FpsReader.setLastFrameTime(reader,nowMs);
                FpsReader.setFrameCount(reader, 0);
            }
        }

        // A Choreographer callback fires only once, so it is posted again for the next frame.
        FpsReader.getChoreographer(reader).postFrameCallback(this);
    }
}
