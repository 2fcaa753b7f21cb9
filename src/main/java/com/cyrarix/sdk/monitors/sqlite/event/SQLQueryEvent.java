/*
 * Event for a tracked query: the database id, the query and its duration in milliseconds.
 */
package com.cyrarix.sdk.monitors.sqlite.event;

import com.cyrarix.sdk.core.message.Event;
import com.cyrarix.sdk.monitors.sqlite.model.QueryTrace;
import com.fasterxml.jackson.annotation.JsonProperty;

@Event("query-executed")
public final class SQLQueryEvent {
    @JsonProperty("database")
    public final String databaseId;
    @JsonProperty("query")
    public final QueryTrace query;
    @JsonProperty("duration")
    public final long duration;

    public SQLQueryEvent(String databaseId, QueryTrace query, long duration) {
        this.databaseId = databaseId;
        this.query = query;
        this.duration = duration;
    }
}
