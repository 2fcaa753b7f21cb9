/*
 * A static front for app logging that mirrors android.util.Log's method names but sends each call
 * to one settable Writer instead of the system log. Every overload ends in log(level, tag,
 * message, throwable), with levels taken from android.util.Log constants, and calls are dropped
 * while no writer is set.
 */
package com.cyrarix.sdk.monitors.log;

import android.util.Log;

public class Logger {

    public interface Writer {
        void write(int level, String tag, String message, Throwable throwable);
    }

    /**
     * Shared by all callers; setWriter replaces any earlier writer and clearWriter removes it.
     */
    private static Writer writer;

    public static void setWriter(Writer writer) {
        Logger.writer = writer;
    }

    public static void clearWriter() {
        Logger.writer = null;
    }

    public static void v(String tag, String message) {
        log(Log.VERBOSE, tag, message);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Log.WARN, tag, message);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    public static void wtf(String tag, String message) {
        log(Log.ASSERT, tag, message);
    }

    public static void wtf(String tag, Throwable throwable) {
        // The throwable-only overloads pass an empty message, so the writer sees only the trace.
        log(Log.ASSERT, tag, "", throwable);
    }

    public static void w(String tag, Throwable throwable) {
        log(Log.WARN, tag, "", throwable);
    }

    public static void v(String tag, String message, Throwable throwable) {
        log(Log.VERBOSE, tag, message, throwable);
    }
    public static void d(String tag, String message, Throwable throwable) {
        log(Log.DEBUG, tag, message, throwable);
    }
    public static void i(String tag, String message, Throwable throwable) {
        log(Log.INFO, tag, message, throwable);
    }
    public static void w(String tag, String message, Throwable throwable) {
        log(Log.WARN, tag, message, throwable);
    }
    public static void e(String tag, String message, Throwable throwable) {
        log(Log.ERROR, tag, message, throwable);
    }
    public static void wtf(String tag, String message, Throwable throwable) {
        log(Log.ASSERT, tag, message, throwable);
    }

    public static void log(int level, String tag, String message) {
        // The three-argument form passes a null throwable.
        log(level, tag, message, null);
    }

    public static void log(int level, String tag, String message, Throwable throwable) {
        // Reading the field once means the null check and the write use the same writer, even if
        // clearWriter runs in between.
        final Writer current = writer;
        if (current != null) {
            current.write(level, tag, message, throwable);
        }
    }
}
