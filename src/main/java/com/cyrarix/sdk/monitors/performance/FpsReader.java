/*
 * Exposes the latest frames-per-second value computed by FrameRateCallback. start and stop post
 * FrameStartTask and FrameStopTask to a main-looper handler, so Choreographer access and window
 * updates all happen on the main thread. read simply returns fps on whatever thread calls it: 0
 * before any window completes, and the last value after stop. The static accessors give those
 * helper classes access to the private state.
 */
package com.cyrarix.sdk.monitors.performance;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

public class FpsReader implements DataReader<Float> {
    /**
     * One callback instance for the reader's lifetime, so the remove call in FrameStopTask matches
     * the callback that was posted.
     */
    private final Choreographer.FrameCallback frameCallback = new FrameRateCallback(this);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Choreographer choreographer;
    private float fps;
    /**
     * Window length; a new fps value is computed only once more time than this has passed.
     */
    private long frameIntervalMs;
    /**
     * 0 means no window is open; FrameRateCallback treats any value of 0 or less as uninitialised.
     */
    private long lastFrameTimeMs;
    private int frameCount;

    public void start() {
        startWithInterval(1000);
    }

    public void startWithInterval(long intervalMs) {
        // Set before the start task is posted, so the interval is in place when frames begin to be
        // counted.
        this.frameIntervalMs = intervalMs;
        handler.post(new FrameStartTask(this));
    }

    public void stop() {
        handler.post(new FrameStopTask(this));
    }

    @Override
    public Float read() {
        return fps;
    }

    @Override
    public Float takeDefault() {
        return 0f;
    }

    public static int getFrameCount(FpsReader reader) {
        return reader.frameCount;
    }

    public static long setLastFrameTime(FpsReader reader, long lastFrameTime) {
        return reader.lastFrameTimeMs = lastFrameTime;
    }

    public static Choreographer.FrameCallback getFrameCallback(FpsReader reader) {
        return reader.frameCallback;
    }

    public static Choreographer getChoreographer(FpsReader reader) {
        return reader.choreographer;
    }

    public static int setFrameCount(FpsReader reader, int frameCount) {
        return reader.frameCount = frameCount;
    }

    public static long getLastFrameTime(FpsReader reader) {
        return reader.lastFrameTimeMs;
    }

    public static long getFrameInterval(FpsReader reader) {
        return reader.frameIntervalMs;
    }

    public static float getFps(FpsReader reader) {
        return reader.fps;
    }

    public static float setFps(FpsReader reader, float fps) {
        return reader.fps = fps;
    }

    public static Choreographer setChoreographer(FpsReader reader, Choreographer choreographer) {
        return reader.choreographer = choreographer;
    }

    public static int nextFrameCount(FpsReader reader) {
        // Post-increment: returns the count before adding one, and the callers ignore the result.
        return reader.frameCount++;
    }
}
