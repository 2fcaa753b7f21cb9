/*
 * Returns each event unchanged, so LogMonitor's default keeps every logcat event.
 */
package com.cyrarix.sdk.monitors.log;

import com.cyrarix.sdk.monitors.log.model.LogEvent;

final class PassThroughFilter implements LogMonitor.Filter {
    @Override
    public LogEvent filter(LogEvent event) {
        return event;
    }
}
