/*
 * Forwards each query trace from SQLiteTracker to the monitor as an SQLQueryEvent. It swaps the
 * file path for its hashed id so the event matches the ids in database listings, and sends no
 * extra parameters.
 */
package com.cyrarix.sdk.monitors.sqlite;

import com.cyrarix.sdk.monitors.sqlite.event.SQLQueryEvent;
import com.cyrarix.sdk.monitors.sqlite.model.QueryTrace;

class QueryTrackingListener implements SQLiteTracker.SQLiteListener {
    public final SQLiteMonitor monitor;

    public QueryTrackingListener(SQLiteMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void track(String databasePath, QueryTrace query, long duration) {
        SQLiteMonitor.dispatchEvent(monitor, new SQLQueryEvent(SQLiteMonitor.toDatabaseId(databasePath), query, duration), new int[0]);
    }
}
