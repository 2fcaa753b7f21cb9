/*
 * A query's result with the database's schema version.
 */
package com.cyrarix.sdk.monitors.sqlite.response;

import com.cyrarix.sdk.core.message.RequestResponse;
import com.cyrarix.sdk.monitors.sqlite.model.QueryResult;
import com.fasterxml.jackson.annotation.JsonProperty;

@RequestResponse
public final class ExecQueryResponse {
    @JsonProperty("version")
    public final int version;
    @JsonProperty("result")
    public final QueryResult result;

    public ExecQueryResponse(int version, QueryResult result) {
        this.version = version;
        this.result = result;
    }
}
