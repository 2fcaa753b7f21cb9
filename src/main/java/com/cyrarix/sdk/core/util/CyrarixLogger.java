/*
 * Static logging facade: d, e and i forward to whatever Logger was installed through setLogger,
 * always with the tag "DevMonitor", and do nothing while none is set. AndroidLogger is the
 * Logcat-backed implementation. Its debug output is switched by a flag shared by all instances,
 * while error and info output is always written.
 */
package com.cyrarix.sdk.core.util;

import android.util.Log;

import java.util.Locale;

public final class CyrarixLogger {

    private static Logger logger;

    public static void d(String msg, Object... args) {
        // Reading the field once into a local means a setLogger(null) from another thread between
        // the check and the call cannot cause a NullPointerException.
        Logger current = logger;
        if (current != null) current.d("DevMonitor", msg, args);
    }

    public static void e(String msg, Object... args) {
        Logger current = logger;
        if (current != null) current.e("DevMonitor", msg, args);
    }

    public static void i(String msg, Object... args) {
        Logger current = logger;
        if (current != null) current.i("DevMonitor", msg, args);
    }

    public static void setLogger(Logger logger) {
        CyrarixLogger.logger = logger;
    }

    public interface Logger {
        void d(String tag, String msg, Object... args);

        void d(String tag, Throwable throwable);

        void e(String tag, String msg, Object... args);

        void e(String tag, Throwable throwable);

        void i(String tag, String msg, Object... args);
    }

    public static class AndroidLogger implements Logger {

        /**
         * Static, so enableDebugLogging affects every AndroidLogger at once. It is off by default,
         * which silences both d variants.
         */
        private static boolean debugEnabled = false;

        public static void enableDebugLogging(boolean isDebug) {
            debugEnabled = isDebug;
        }

        /**
         * Formats only when arguments are given, so a plain "100% done" is logged as is, while
         * ("took %d ms", 12) becomes "took 12 ms". Locale.US keeps number formatting the same on
         * every device.
         */
        private String formatMessage(String format, Object... args) {
            return args.length > 0 ? String.format(Locale.US, format,
                                                   args) : format;
        }

        @Override
        public void d(String tag, String msg, Object... args) {
            if (debugEnabled)
                Log.d("DevMonitor", formatMessage(msg, args));
        }

        @Override
        public void d(String tag, Throwable throwable) {
            if (debugEnabled)
                Log.d("DevMonitor", "ERROR", throwable);
        }

        @Override
        public void e(String tag, String msg, Object... args) {
            Log.e("DevMonitor", formatMessage(msg, args));
        }

        @Override
        public void e(String tag, Throwable throwable) {
            Log.e(tag, "ERROR", throwable);
        }

        @Override
        public void i(String tag, String msg, Object... args) {
            Log.i("DevMonitor", formatMessage(msg, args));
        }
    }

    public static void d(Throwable throwable) {
        Logger current = logger;
        if (current != null) current.d("DevMonitor", throwable);
    }

    public static void e(Throwable throwable) {
        Logger current = logger;
        if (current != null) current.e("DevMonitor", throwable);
    }
}
