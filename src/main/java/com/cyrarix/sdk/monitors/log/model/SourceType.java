/*
 * Source of a log entry; @JsonValue makes Jackson write the lowercase value, such as "user",
 * instead of the constant name.
 */
package com.cyrarix.sdk.monitors.log.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum SourceType {
    SYSTEM("system"),
    USER("user");

    @JsonValue
    public final String value;

    SourceType(String value) {
        this.value = value;
    }
}
