/*
 * The app's databases.
 */
package com.cyrarix.sdk.monitors.sqlite.response;

import com.cyrarix.sdk.core.message.RequestResponse;
import com.cyrarix.sdk.monitors.sqlite.model.DatabaseInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@RequestResponse
public final class GetDatabasesResponse {
    @JsonProperty("databases")
    public final List<DatabaseInfo> databases;

    public GetDatabasesResponse(List<DatabaseInfo> databases) {
        this.databases = databases;
    }
}
