/*
 * Collects log events from two sources and sends them on through Monitor's sendEvent and
 * sendError. Calls made through Logger go to UserLogWriter, which builds USER events. Lines read
 * from a logcat process are parsed into SYSTEM events by SystemLogEventFactory and reach
 * LogcatCallback, which applies the filter. setup must run before start, since start only walks
 * the sources that setup added, and stop detaches the writer and stops each logcat.
 */
package com.cyrarix.sdk.monitors.log;

import android.util.Log;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.common.parsers.LogParser;
import com.cyrarix.sdk.monitors.log.model.LogEvent;
import com.cyrarix.sdk.monitors.log.model.LogLevel;
import com.cyrarix.sdk.monitors.log.model.LogParameters;
import com.cyrarix.sdk.monitors.log.model.SourceType;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class LogMonitor extends Monitor {

    public interface Filter {
        LogEvent filter(LogEvent logEvent);
    }

    public final class UserLogWriter implements Logger.Writer {
        /**
         * Maps android.util.Log priorities to LogLevel; any unknown value falls back to VERBOSE.
         */
        private LogLevel toLogLevel(int level) {
            switch (level) {
                case Log.VERBOSE:
                    return LogLevel.VERBOSE;
                case Log.DEBUG:
                    return LogLevel.DEBUG;
                case Log.INFO:
                    return LogLevel.INFO;
                case Log.WARN:
                    return LogLevel.WARN;
                case Log.ERROR:
                    return LogLevel.ERROR;
                case Log.ASSERT:
                    return LogLevel.ASSERT;
                default:
                    return LogLevel.VERBOSE;
            }
        }

        @Override
        public void write(int level, String tag, String message, Throwable throwable) {
            // A throwable's stack trace is appended after a newline, so the event carries both the
            // message and the trace.
            if (throwable != null) {
                final StringWriter sw = new StringWriter();
                throwable.printStackTrace(new PrintWriter(sw));
                message += "\n" + sw;
            }
            // Stamped with the current time, this process's pid and the ID of the zone captured
            // when the monitor was built.
            final LogEvent event = new LogEvent(System.currentTimeMillis(),
                    toLogLevel(level),
                    SourceType.USER,
                    getTimeZone().getID(),
                    android.os.Process.myPid(),
                    tag, message);
            // Sent with no source ids, so sendEvent gets an empty array.
            dispatchEvent(event);
        }
    }

    public final class SystemLogEventFactory implements LogParser.LogEventFactory {
        @Override
        public LogEvent createLogEvent(long time, LogLevel logLevel, Integer pid, String tag, String message) {
            // Handed to the LogParser inside Logcat, so every parsed line becomes a SYSTEM event.
            return new LogEvent(time, logLevel, SourceType.SYSTEM, getTimeZone().getID(), pid, tag, message);
        }
    }

    public final class LogcatCallback implements Logcat.Callback {
        private final int[] sourceIds;

        private LogcatCallback(int... sourceIds) {
            this.sourceIds = sourceIds;
        }

        @Override
        public void onError(String reason) {
            dispatchError(reason, sourceIds);
        }

        @Override
        public void onEvent(LogEvent event) {
            // A null from the filter drops the event; otherwise the filtered event goes out under
            // this callback's source ids.
            final LogEvent filtered = getFilter().filter(event);
            if (filtered != null) {
                dispatchSourceEvent(filtered, sourceIds);
            }
        }
    }

    public static final class LogcatSource {
        private final Logcat logcat;
        private final int[] ids;

        private LogcatSource(Logcat logcat, int... ids) {
            this.logcat = logcat;
            this.ids = ids;
        }
    }

    private static final Filter defaultFilter = new PassThroughFilter();

    /**
     * Read once at construction, so later changes to the default zone do not affect event zone
     * IDs.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private final UserLogWriter userLogWriter = new UserLogWriter();
    private final SystemLogEventFactory eventFactory = new SystemLogEventFactory();

    private final List<LogcatSource> sources;
    private final Filter filter;

    public LogMonitor() {
        this(defaultFilter);
    }

    public LogMonitor(Filter filter) {
        this.filter = filter;
        this.sources = new LinkedList<>();
    }

    @Override
    public String getId() {
        return "logs";
    }

    @Override
    public void setup() {
        final LogParameters logParameters = new LogParameters();
        final Logcat logcat = new Logcat(logParameters, eventFactory);
        // The source is created with no ids, so its errors carry an empty id array.
        sources.add(new LogcatSource(logcat));
    }

    @Override
    public void start() {
        // Installing the writer makes every later Logger call produce a USER event.
        Logger.setWriter(userLogWriter);

        for (LogcatSource source: sources) {
            try {
                final Logcat logcat = source.logcat;
                // isActive stays true after stop because stopReading keeps the callback, so a
                // second start takes the restart path and reuses the first LogcatCallback.
                if (logcat.isActive()) {
                    logcat.restart();
                } else {
                    logcat.startReading(new LogcatCallback());
                }
            } catch (IOException e) {
                // A logcat that cannot be started is reported as an error, and the loop moves on
                // to the next source.
                sendError(e, source.ids);
                CyrarixLogger.e(e);
            }
        }
    }

    @Override
    public void stop() {
        // Clearing the writer first turns later Logger calls into no-ops.
        Logger.clearWriter();
        for (LogcatSource source: sources) {
            source.logcat.stopReading();
        }
    }

    private void dispatchError(String error, int[] sourceIds) {
        sendError(error, sourceIds);
    }

    private void dispatchEvent(Object object, int... sourceIds) {
        sendEvent(object, sourceIds);
    }

    private void dispatchSourceEvent(Object object, int... sourceIds) {
        sendEvent(object, sourceIds);
    }

    private TimeZone getTimeZone() {
        return timeZone;
    }

    private Filter getFilter() {
        return filter;
    }
}
