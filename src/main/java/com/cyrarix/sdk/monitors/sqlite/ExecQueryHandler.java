/*
 * Answers an ExecQueryRequest. It resolves the database id through the monitor's cached list and
 * reuses or creates the connection for that file. It then runs the query text with no bound
 * arguments and replies with the rows plus the database version.
 */
package com.cyrarix.sdk.monitors.sqlite;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.sqlite.model.DatabaseInfo;
import com.cyrarix.sdk.monitors.sqlite.model.QueryResult;
import com.cyrarix.sdk.monitors.sqlite.request.ExecQueryRequest;
import com.cyrarix.sdk.monitors.sqlite.response.ExecQueryResponse;

class ExecQueryHandler implements AnsRequestHandler<ExecQueryRequest, ExecQueryResponse> {
    public final SQLiteMonitor monitor;

    public ExecQueryHandler(SQLiteMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handle(int requestId, ExecQueryRequest request, AnsRequestResponder<ExecQueryResponse> responder) {
        // An id not in the list, which is filled first if it was still empty, gives null. The
        // reply is then an error and no query runs.
        DatabaseInfo databaseInfo = SQLiteMonitor.findDatabaseFor(monitor, request.database);
        if (databaseInfo != null) {
            DatabaseConnection connection = SQLiteMonitor.connectionFor(monitor, databaseInfo);
            QueryResult queryResult = connection.query(request.query, null);

            // The connection is already open from the query, so reading the version does not
            // reopen it.
            responder.respond(new ExecQueryResponse(connection.getVersion(), queryResult));
        } else {
            responder.error("Database is not found");
        }
    }
}
