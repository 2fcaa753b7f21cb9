/*
 * Wraps one SQLite database file for ad-hoc queries. The handle is opened lazily: query and
 * getVersion call open first, so a new connection costs nothing until it is used. close releases
 * the handle, and the next call reopens it. query turns a cursor into column names plus rows of
 * strings, then reports the statement and its elapsed time to the shared SQLiteTracker.
 */
package com.cyrarix.sdk.monitors.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.cyrarix.sdk.monitors.sqlite.model.DatabaseInfo;
import com.cyrarix.sdk.monitors.sqlite.model.QueryResult;
import com.cyrarix.sdk.monitors.sqlite.model.QueryTrace;

import java.util.ArrayList;
import java.util.List;

class DatabaseConnection {
    /**
     * Null until first use, and again after close.
     */
    private SQLiteDatabase database;
    private final DatabaseInfo info;

    public DatabaseConnection(DatabaseInfo info) {
        this.info = info;
    }

    /**
     * openOrCreateDatabase creates an empty database if the file is missing. Synchronized together
     * with the isOpen check, so two threads calling open never both open a handle.
     */
    private synchronized void open() {
        if (!isOpen()) {
            database = SQLiteDatabase.openOrCreateDatabase(info.getPath(), null);
        }
    }

    public void close() {
        // Reads the field once into a local, so the null check and close act on the same handle.
        SQLiteClosable database = this.database;
        if (database != null) {
            database.close();
            this.database = null;
        }
    }

    public DatabaseInfo getInfo() {
        return info;
    }

    public int getVersion() {
        open();
        return database.getVersion();
    }

    public boolean isOpen() {
        SQLiteDatabase database = this.database;
        return database != null && database.isOpen();
    }

    public QueryResult query(String query, String[] args) {
        open();

        // The elapsed time covers running the statement and reading every row, not just rawQuery.
        // If anything throws, nothing is tracked and the finally still closes the cursor.
        long startedAt = System.currentTimeMillis();
        Cursor cursor = database.rawQuery(query, args);
        try {

        String[] columnNames = new String[cursor.getColumnCount()];
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            columnNames[i] = cursor.getColumnName(i);
        }

        List<String[]> rows = new ArrayList<>();

        // moveToFirst is false for an empty result, which leaves rows empty while column names are
        // still filled.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String[] row = new String[columnNames.length];
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row[i] = columnValue(cursor, i);
                }
                rows.add(row);

                cursor.moveToNext();
            }
        }

        SQLiteTracker.getInstance().track(info.getPath(), new QueryTrace(query, args), System.currentTimeMillis() - startedAt);

        return new QueryResult(columnNames, rows);
        } finally {
            cursor.close();
        }
    }

    /**
     * Renders each cell as text by its storage type. BLOBs become Base64, REAL is read as a double
     * (1.5 gives "1.5"), INTEGER is read as a long so 64-bit values fit, and SQL NULL becomes the
     * text "null".
     */
    private String columnValue(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_BLOB:
                return Base64.encodeToString(cursor.getBlob(index), Base64.DEFAULT);
            case Cursor.FIELD_TYPE_FLOAT:
                return Double.toString(cursor.getDouble(index));
            case Cursor.FIELD_TYPE_INTEGER:
                return Long.toString(cursor.getLong(index));
            case Cursor.FIELD_TYPE_NULL:
                return "null";
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
            default:
                return "Unknown column type: " + cursor.getType(index);
        }
    }
}
