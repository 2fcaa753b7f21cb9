/*
 * Streams a process's output lines to a listener on a new background thread for each start call.
 */
package com.cyrarix.sdk.monitors;

public class ProcessReader {

    public interface Listener {
        void onRead(String line);
        void onError(Throwable error);
    }

    private Thread thread;

    public void stop() {
        // Copied to a local so that the null check and the interrupt act on the same thread
        // reference.
        Thread thread = this.thread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public void start(Process process, Listener listener) {
        // Interrupts any earlier reader thread before the field is replaced.
        stop();
        thread = new Thread(createReaderTask(process, listener));
        thread.start();
    }

    private Runnable createReaderTask(final Process process, final Listener listener) {
        return new ProcessOutputReader(this, process, listener);
    }

}
