/*
 * Immutable record of one log entry, which Jackson serializes under the property names in the
 * annotations as an event tagged "log". Every field is public and final, so an instance never
 * changes once built; withMessage is the way to get a variant. equals and hashCode compare date,
 * processId and tag null-safely but dereference timeZone and message directly.
 */
package com.cyrarix.sdk.monitors.log.model;

import com.cyrarix.sdk.core.message.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

@Event("log")
public final class LogEvent {
    @JsonProperty("date")
    public final Long date;
    @JsonProperty("processId")
    public final Integer processId;
    @JsonProperty("timeZone")
    public final String timeZone;
    @JsonProperty("level")
    public final LogLevel level;
    @JsonProperty("sourceType")
    public final SourceType sourceType;
    @JsonProperty("tag")
    public final String tag;
    @JsonProperty("message")
    public final String message;

    /**
     * The parameter order differs from the field order: timeZone and processId come after
     * sourceType here, so check the order carefully when calling it.
     */
    public LogEvent(Long date, LogLevel level, SourceType sourceType, String timeZone, Integer processId, String tag, String message) {
        this.date = date;
        this.processId = processId;
        this.timeZone = timeZone;
        this.level = level;
        this.sourceType = sourceType;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogEvent logEvent = (LogEvent) o;

        // Boxed fields are compared with equals, not ==, because two Long or Integer objects with
        // the same value need not be the same object.
        if (date != null ? !date.equals(logEvent.date) : logEvent.date != null) return false;
        // level and sourceType are enums, so an identity check is enough.
        if (level != logEvent.level) return false;
        if (sourceType != logEvent.sourceType) return false;
        // timeZone is dereferenced without a null check, so equals throws NullPointerException
        // when this instance's timeZone is null.
        if (!timeZone.equals(logEvent.timeZone)) return false;
        if (processId != null ? !processId.equals(logEvent.processId) : logEvent.processId != null)
            return false;
        if (tag != null ? !tag.equals(logEvent.tag) : logEvent.tag != null) return false;
        return message.equals(logEvent.message);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit date into 32 bits by XORing the high half onto the low half. For
        // example, date 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which casts to 3.
        int result = date != null ? (int) (date ^ (date >>> 32)) : 0;
        result = 31 * result + level.hashCode();
        result = 31 * result + sourceType.hashCode();
        result = 31 * result + timeZone.hashCode();
        result = 31 * result + (processId != null ? processId.hashCode() : 0);
        result = 31 * result + (tag != null ? tag.hashCode() : 0);
        result = 31 * result + message.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "LogEvent{" +
                "date=" + date +
                ", level=" + level +
                ", sourceType=" + sourceType +
                ", timeZone='" + timeZone + '\'' +
                ", processId=" + processId +
                ", tag='" + tag + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Copies every other field into a new instance so the receiver stays unchanged.
     */
    public LogEvent withMessage(String message) {
        return new LogEvent(date, level, sourceType, timeZone, processId, tag, message);
    }
}
