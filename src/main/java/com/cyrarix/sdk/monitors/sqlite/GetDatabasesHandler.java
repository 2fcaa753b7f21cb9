/*
 * Answers a GetDatabasesRequest by listing the app's databases afresh and replying with that list.
 */
package com.cyrarix.sdk.monitors.sqlite;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sqlite.model.DatabaseInfo;
import com.cyrarix.sdk.monitors.sqlite.request.GetDatabasesRequest;
import com.cyrarix.sdk.monitors.sqlite.response.GetDatabasesResponse;

import java.util.List;

class GetDatabasesHandler implements AnsRequestHandler<GetDatabasesRequest, GetDatabasesResponse> {
    public final SQLiteMonitor monitor;

    public GetDatabasesHandler(SQLiteMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(int requestId, GetDatabasesRequest request, AnsRequestResponder<GetDatabasesResponse> responder) {
        // refresh the cached list of databases
        List<DatabaseInfo> databases = SQLiteMonitor.listDatabases(monitor, SQLiteMonitor.contextOf(monitor));
        // Replaces the list that findDatabase reads. Ids from this reply, including those of
        // databases created since the last listing, then resolve in later queries.
        SQLiteMonitor.getDatabaseCache(monitor).set(databases);

        responder.respond(new GetDatabasesResponse(databases));
    }
}
