/*
 * Connects a ProcessReader to a Logcat callback: each line read is parsed by that Logcat's parser
 * and passed on as an event.
 */
package com.cyrarix.sdk.monitors.log;

import com.cyrarix.sdk.monitors.ProcessReader;

class LogcatReaderListener implements ProcessReader.Listener {
    public final Logcat logcat;
    public final Logcat.Callback callback;

    public LogcatReaderListener(Logcat logcat, Logcat.Callback callback) {
        super();
        this.logcat = logcat;
        this.callback = callback;
    }

    @Override
    public void onRead(String line) {
        callback.onEvent(Logcat.getParser(logcat).parse(line));
    }

    @Override
    public void onError(Throwable reason) {
        // The concatenation leaves two spaces before the reason's message.
        callback.onError("Could not take logs data " + " " + reason.getMessage());
    }
}
