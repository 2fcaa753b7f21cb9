/*
 * Runs "query" on the database with id "database" through "sqlite.exec-query".
 */
package com.cyrarix.sdk.monitors.sqlite.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.monitors.sqlite.response.ExecQueryResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("sqlite.exec-query")
public final class ExecQueryRequest implements AnsRequest<ExecQueryResponse> {
    @JsonProperty("database")
    public String database;
    @JsonProperty("query")
    public String query;
}
