/*
 * Connects protocol messages to the SQLite event table. storeSequence serializes an events
 * sequence and writes it under a session token. loadBatches takes the stored packets for a session
 * and wraps them into one batch that spans their first to last sequence id. The remaining methods
 * forward to EventsDbHelper.
 */
package com.cyrarix.sdk.core.connection.events;

import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.protocol.PayloadConverter;
import com.cyrarix.sdk.core.protocol.ProtocolException;
import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventsCache {

    private final EventsDbHelper dbHelper;
    private final PayloadConverter converter;

    public EventsCache(EventsDbHelper dbHelper, PayloadConverter converter) {
        this.dbHelper = dbHelper;
        this.converter = converter;
    }

    public void storeSequence(Message.EventsSequence sequence, int sessionToken) {
        // An empty events list makes get(0) throw IndexOutOfBoundsException, which the
        // ProtocolException catch does not cover.
        try {
            // Only the first event of the sequence is stored
            byte[] data = converter.serialize(sequence.events.get(0));
            dbHelper.writeEvent(sequence.startSequenceId, sessionToken, data);
        } catch (ProtocolException e) {
            CyrarixLogger.d(e);
        }
    }

    public List<Message.EventsSequenceBatch> loadBatches(int sessionToken) {
        // takeEvents has already deleted these rows, so they are gone from the table whether or
        // not the returned batch is delivered.
        List<CachedPacket> cachedPackets = dbHelper.takeEvents(sessionToken);
        if (cachedPackets.isEmpty()) {
            return Collections.emptyList();
        }

        // The range comes from the first and last rows of an ascending read. For example, rows 7,
        // 8 and 12 give a batch from 7 to 12, and the gaps are not filled.
        int startSequenceId = cachedPackets.get(0).sequenceId;
        int endSequenceId = cachedPackets.get(cachedPackets.size() - 1).sequenceId;
        List<byte[]> packets = new ArrayList<>();
        for (CachedPacket packet : cachedPackets) {
            packets.add(packet.packet);
        }
        // Using single batch from "fat" cache batch.
        return Collections.singletonList(new Message.EventsSequenceBatch(startSequenceId, endSequenceId, packets));
    }

    public void adoptOrphanEvents(int sessionToken) {
        dbHelper.adoptOrphanEvents(sessionToken);
    }

    public void clearAllEvents() {
        dbHelper.clearAllEvents();
    }

    public long countEvents() {
        return dbHelper.countEvents();
    }

    public boolean hasEvents() {
        // True if rows of any session exist.
        return dbHelper.countEvents() > 0;
    }

}
