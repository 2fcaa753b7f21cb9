/*
 * Default uncaught exception handler that reports crashes coming from the SDK and then hands every
 * crash to the handler that was installed before it.
 */
package com.cyrarix.sdk.core.crashreporting;

import com.cyrarix.sdk.core.util.CyrarixLogger;

public final class SdkUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final ReportCollector collector;
    private final DefaultStackTraceAnalyzer analyzer;
    private final Thread.UncaughtExceptionHandler previous;

    private SdkUncaughtExceptionHandler(ReportCollector collector, DefaultStackTraceAnalyzer analyzer,
                                        Thread.UncaughtExceptionHandler previous) {
        this.collector = collector;
        this.analyzer = analyzer;
        this.previous = previous;
    }

    public static void install(ReportCollector collector, DefaultStackTraceAnalyzer analyzer) {
        Thread.setDefaultUncaughtExceptionHandler(
                new SdkUncaughtExceptionHandler(collector, analyzer, Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            if (analyzer.isSdkRelated(throwable)) {
                collector.reportCrash(throwable);
            }
        } catch (Throwable reportError) {
            CyrarixLogger.e(reportError);
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
