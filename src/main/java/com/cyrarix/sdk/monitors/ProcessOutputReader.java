/*
 * Runs on ProcessReader's thread, reading the process's standard output line by line and handing
 * each line to the listener until end of stream or until the thread is interrupted. Any exception,
 * including a missing stream, goes to onError, and the reader is closed either way.
 */
package com.cyrarix.sdk.monitors;

import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

class ProcessOutputReader implements Runnable {

    public final ProcessReader reader;
    public final Process process;
    public final ProcessReader.Listener listener;

    public ProcessOutputReader(ProcessReader reader, Process process, ProcessReader.Listener listener) {
        this.reader = reader;
        this.process = process;
        this.listener = listener;
    }

    @Override
    public void run() {
        BufferedReader bufferedReader = null;
        try {
            final InputStream inputStream = process.getInputStream();
            if (inputStream == null) {
                // A null stream is turned into an IOException so that it reaches onError like
                // other read failures.
                throw new IOException();
            }
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()));
            String line;
            // readLine blocks until a full line or end of stream arrives, and end of stream ends
            // the loop, as does an interrupt from ProcessReader.stop, checked before each line is
            // handed on.
            while ((line = bufferedReader.readLine()) != null && !Thread.currentThread().isInterrupted()) {
                listener.onRead(line);
            }
        } catch (Exception e) {
            listener.onError(e);
        } finally {
            // The reader is null when the stream was missing, so there is nothing to close.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // Close failures are only logged, since the listener has already received the
                    // lines or the error.
                    CyrarixLogger.e(e);
                }
            }
        }
    }
}
