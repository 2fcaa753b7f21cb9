/*
 * Resets the window so the next start begins timing afresh, then removes the frame callback. fps
 * keeps its last value.
 */
package com.cyrarix.sdk.monitors.performance;

class FrameStopTask implements Runnable {
    public final FpsReader reader;

    public FrameStopTask(FpsReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        FpsReader.setLastFrameTime(reader,0);
        FpsReader.setFrameCount(reader,0);
        FpsReader.getChoreographer(reader).removeFrameCallback(FpsReader.getFrameCallback(reader));
    }
}
