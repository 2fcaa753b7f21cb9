/*
 * Log priority; each name starts with logcat's letter (V, D, I, W, E, A), and @JsonValue writes the
 * lowercase value, such as "warn".
 */
package com.cyrarix.sdk.monitors.log.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum LogLevel {
    VERBOSE("verbose"),
    DEBUG("debug"),
    INFO("info"),
    WARN("warn"),
    ERROR("error"),
    ASSERT("assert");

    @JsonValue
    public final String value;

    LogLevel(String value) {
        this.value = value;
    }
}
