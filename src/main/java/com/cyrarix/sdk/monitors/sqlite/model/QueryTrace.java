/*
 * One tracked query: its SQL and its bound arguments.
 */
package com.cyrarix.sdk.monitors.sqlite.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class QueryTrace {
    @JsonProperty("sql")
    public final String sql;
    @JsonProperty("args")
    public final String[] args;

    public QueryTrace(String sql, String[] args) {
        this.sql = sql;
        this.args = args;
    }
}
