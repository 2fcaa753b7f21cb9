/*
 * Immutable pair of a stored sequence id and its packet bytes, as read back from the event table;
 * the array is kept as given.
 */
package com.cyrarix.sdk.core.connection.events;

public final class CachedPacket {
    public final int sequenceId;
    public final byte[] packet;

    public CachedPacket(int sequenceId, byte[] packet) {
        this.sequenceId = sequenceId;
        this.packet = packet;
    }

}
