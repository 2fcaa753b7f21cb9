/*
 * Choreographer.getInstance returns the calling thread's instance, so this runs through the
 * main-looper handler. It stores that instance in the reader and posts the reader's frame callback
 * to start counting.
 */
package com.cyrarix.sdk.monitors.performance;

import android.view.Choreographer;

class FrameStartTask implements Runnable {
    public final FpsReader reader;

    public FrameStartTask(FpsReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        FpsReader.setChoreographer(reader, Choreographer.getInstance());
        FpsReader.getChoreographer(reader).postFrameCallback(FpsReader.getFrameCallback(reader));
    }
}
