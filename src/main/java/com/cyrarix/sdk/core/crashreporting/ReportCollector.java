/*
 * Takes SDK failures for reporting: warnings the SDK survives and crashes that end the process.
 */
package com.cyrarix.sdk.core.crashreporting;

public interface ReportCollector {
    void reportWarning(Throwable throwable);

    void reportCrash(Throwable throwable);
}
