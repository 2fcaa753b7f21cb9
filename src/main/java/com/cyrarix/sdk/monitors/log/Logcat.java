/*
 * Runs the logcat command as a child process and delivers each output line as a LogEvent to a
 * Callback. startReading builds the command from LogParameters, starts the process and hands it to
 * a ProcessReader whose LogcatReaderListener parses lines with this object's LogParser. The stored
 * callback doubles as the active flag, so restart is allowed only after a first startReading.
 */
package com.cyrarix.sdk.monitors.log;

import com.cyrarix.sdk.monitors.ProcessReader;
import com.cyrarix.sdk.monitors.common.parsers.LogParser;
import com.cyrarix.sdk.monitors.log.model.LogEvent;
import com.cyrarix.sdk.monitors.log.model.LogParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.common.base.Preconditions;

/**
 * logcat
 * -s  silent
 * -v  format
 * -f  file
 * -e  expr
 *
 * logcat [options] [filterspecs]
 * logcat [options] [ *:priority ]
 * level: V/Verbose D/Debug I/Info W/Warning E/Error F/Fatal S/Silent
 *
 * android.util.Log: v/Verbose d/Debug i/Info w/Warning e/Error
 *
 * logcat -e chatty -d -v time
 *
 * logcat -c
 *
 */
final class Logcat {

    public interface Callback {
        void onError(String error);
        void onEvent(LogEvent event);
    }

    private final ProcessReader reader;
    private final LogParser parser;
    private LogParameters parameters;

    private Process process;
    private Callback callback;

    public Logcat(LogParameters parameters, LogParser.LogEventFactory eventFactory) {
        Preconditions.checkNotNull(parameters, "parameters can't be null");
        this.parameters = parameters;
        reader = new ProcessReader();
        parser = new LogParser(eventFactory);
    }

    public static LogParser getParser(Logcat self) {
        return self.parser;
    }

    public void restart() throws IOException {
        // Throws unless startReading has run at least once; the same callback is reused.
        Preconditions.checkState(isActive(), "Process has not started yet");
        stopReading();
        startReading(callback);
    }

    public void stopReading() {
        // The reader stops before the process is destroyed, and the process field is cleared so a
        // second call does nothing to it.
        reader.stop();
        final Process current = process;
        if (current != null) {
            current.destroy();
            process = null;
        }
    }

    public void startReading(Callback callback) throws IOException {
        this.callback = callback;
        // Any earlier process is stopped first, so each instance runs one logcat at a time.
        stopReading();
        process = startProcess(parameters);
        reader.start(process, new LogcatReaderListener(this, callback));
    }

    public boolean isActive() {
        // callback is never reset, so this stays true once reading has started, even after
        // stopReading.
        return callback != null;
    }

    private static Process startProcess(LogParameters parameters) throws IOException {
        // For example, pid 42, no message and tag "Net" at level D give logcat, --pid=42, the
        // tag-silencing spec, *:S, Net:D, which shows only that tag; without a tag the last
        // argument becomes *:D.
        List<String> parameterList = new ArrayList<>();
        parameterList.add("logcat");
        if (parameters != null) {
            if (parameters.getPid() != null) {
                parameterList.add("--pid=" + parameters.getPid());
            }
            if (parameters.getMessage() != null) {
                parameterList.add("-e");
                parameterList.add(parameters.getMessage());
            }

           parameterList.add("CyraRix:S"); // silence the CyraRix tag

            String filter = "*";
            if (parameters.getTag() != null) {
                parameterList.add("*:S");
                filter = parameters.getTag();
            }

            parameterList.add(filter + ":" + parameters.getLevel());
        }
        return new ProcessBuilder().command(parameterList).start();
    }
}
