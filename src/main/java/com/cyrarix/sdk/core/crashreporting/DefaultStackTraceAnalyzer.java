/*
 * Tells whether a throwable, or any of its causes, passed through the SDK's own code.
 */
package com.cyrarix.sdk.core.crashreporting;

public class DefaultStackTraceAnalyzer {

    private static final String SDK_PACKAGE = "com.cyrarix.sdk.";

    public boolean isSdkRelated(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = (t.getCause() == t) ? null : t.getCause()) {
            for (StackTraceElement element : t.getStackTrace()) {
                if (element.getClassName().startsWith(SDK_PACKAGE)) {
                    return true;
                }
            }
        }
        return false;
    }
}
