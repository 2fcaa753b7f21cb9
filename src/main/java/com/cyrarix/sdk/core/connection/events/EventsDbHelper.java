/*
 * Keeps outgoing event packets in a local SQLite table so they stay stored until they can be sent.
 * Each row holds a sequence id, the write time, a session id and the serialized packet. writeEvent
 * adds rows, and takeEvents reads a batch for one session and deletes what it read.
 * adoptOrphanEvents moves session-0 rows into the current session and then drops the rows of every
 * other session. The database opens lazily through SQLiteOpenHelper, and writeEvent closes it
 * after each insert, so the next call reopens it.
 */
package com.cyrarix.sdk.core.connection.events;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class EventsDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cyrarix-events";
    private static final String TABLE_PACKETS = "packets";

    private static final String KEY_SEQUENCE_ID = "sequenceId";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_PACKET = "packet";

    /**
     * The table has no primary key or unique constraint, so writing the same sequence id twice
     * stores two rows, and takeEvents returns both.
     */
    private static final String createTableQuery = String.format(Locale.US,
            "CREATE TABLE IF NOT EXISTS %s (%s INTEGER, %s INTEGER, %s INTEGER, %s BLOB)",
            TABLE_PACKETS, KEY_SEQUENCE_ID, KEY_TIMESTAMP, KEY_SESSION_ID, KEY_PACKET);

    public EventsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; IF NOT EXISTS keeps a repeated run
        // harmless.
        db.execSQL(createTableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @SuppressLint("DefaultLocale")
    public List<CachedPacket> takeEvents(int sessionId) {
        Cursor cursor = null;
        try {
            List<CachedPacket> list = new ArrayList<>();

            // A batch ends at 100 rows or at the size cap below, whichever comes first.
            final int maxNumberOfRows = 100;
            String selectQuery = String.format(Locale.US,
                    "SELECT  %s, %s FROM %s WHERE %s = %d ORDER BY %s LIMIT %d",
                    KEY_SEQUENCE_ID, KEY_PACKET, TABLE_PACKETS,
                    KEY_SESSION_ID, sessionId, KEY_SEQUENCE_ID, maxNumberOfRows
            );

            // The handle must be writable because the same handle deletes the rows after reading.
            SQLiteDatabase db = getWritableDatabase();
            cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                int dataLength = 0;
                // Stop fetching once the batch reaches 1MB
                final int maxBatchSize = 1024 * 1024;
                // The size check runs after a row is added, so a batch can exceed 1MB. With 400KB
                // packets, three rows give 1,228,800 bytes; the loop then stops and returns all
                // three. The first row is always taken, even if it alone exceeds the cap.
                do {
                    CachedPacket cachedPacket = new CachedPacket(cursor.getInt(0), cursor.getBlob(1));
                    list.add(cachedPacket);
                    dataLength += cachedPacket.packet.length;
                } while (dataLength < maxBatchSize && cursor.moveToNext());
            }

            CyrarixLogger.d("EventsDbHelper -- Fetched %d events from local db", list.size());

            // Deleting by the last sequence id covers the whole batch because the rows were read
            // in ascending order, so every row read has an id at or below it.
            if (!list.isEmpty()) {
                // Delete all rows from db with sequenceId less than or equal to the last sequenceId in current list of Packets.
                int deleted = db.delete(TABLE_PACKETS,
                        KEY_SEQUENCE_ID + " <= ?",
                        new String[] { String.valueOf(list.get(list.size() - 1).sequenceId) });
                CyrarixLogger.d("EventsDbHelper -- Deleted %d events from local db", deleted);
            }

            return list;
        } catch (Throwable e) {
            CyrarixLogger.e(e);
            return Collections.emptyList();
        } finally {
            // The cursor is closed in finally, so it is released on both the success path and the
            // error path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void writeEvent(int sequenceId, int sessionId, byte[] packetData) {
        CyrarixLogger.d("EventsDbHelper -- Write event: sequenceId %s sessionId %d", sequenceId, sessionId);
        ContentValues values = new ContentValues();
        final long timestamp = System.currentTimeMillis();
        values.put(KEY_SEQUENCE_ID, sequenceId);
        values.put(KEY_TIMESTAMP, timestamp);
        values.put(KEY_SESSION_ID, sessionId);
        values.put(KEY_PACKET, packetData);
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_PACKETS, null, values);
        // Closing here means the next getWritableDatabase call opens the database again.
        db.close();
    }

    public long countEvents() {
        SQLiteDatabase db = getReadableDatabase();
        // Counts the rows of all sessions, not of one session.
        return DatabaseUtils.queryNumEntries(db, TABLE_PACKETS);
    }

    public void adoptOrphanEvents(int sessionId) {
        SQLiteDatabase db = getWritableDatabase();

        final int defaultSessionIdForOrphan = 0;
        ContentValues values = new ContentValues();
        values.put(KEY_SESSION_ID, sessionId);
        // The update runs before the delete so that session-0 rows survive it. With rows in
        // sessions 0, 3 and 5 and sessionId 5, the session-0 row becomes 5, the session-3 row is
        // deleted, and two rows of session 5 remain.
        final int affected = db.update(TABLE_PACKETS, values,
                KEY_SESSION_ID + " = ?", new String[] { String.valueOf(defaultSessionIdForOrphan) });
        CyrarixLogger.d("EventsDbHelper -- Associated %d orphan events with session-%d",
                affected, sessionId);

        // If sessionId is 0, the update above changes nothing and this delete removes every row
        // with a non-zero session.
        int deleted = db.delete(
                TABLE_PACKETS,
                KEY_SESSION_ID + " != ?",
                new String[] { String.valueOf(sessionId) });
        CyrarixLogger.d("EventsDbHelper -- Removed %d events from old sessions", deleted);
    }

    public void clearAllEvents() {
        try {
            SQLiteDatabase db = getWritableDatabase();

            int deleted = db.delete(TABLE_PACKETS, null, null);
            CyrarixLogger.d("EventsDbHelper -- Dropped %d events from old sessions", deleted);
        } catch (Throwable e) {
            CyrarixLogger.d("Handle error during clearing old events");
        }
    }

}
