/*
 * Packet connection over a SocketClient. open asks the factory for a client bound to a
 * DataSocketListener and connects it. sendPacket encodes through PacketCodec and writes the bytes.
 * Incoming buffers come back through readPacket for decoding. Encode and decode failures are
 * logged and become null instead of being thrown.
 */
package com.cyrarix.sdk.core.connection.socket;

import com.cyrarix.sdk.core.protocol.Packet;
import com.cyrarix.sdk.core.protocol.PacketCodec;
import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.net.URI;
import java.nio.ByteBuffer;

import com.google.common.base.Preconditions;

public final class SocketDataConnection implements DataConnection {
    private final PacketCodec codec;
    private final SocketClientFactory clientFactory;
    /**
     * Created once with this, so every client this connection opens reports to the same listener.
     */
    private final SocketListener socketListener = new DataSocketListener(this);
    private DataConnectionListener listener;
    private SocketClient client;

    public SocketDataConnection(PacketCodec codec, SocketClientFactory clientFactory) {
        this.codec = codec;
        this.clientFactory = clientFactory;
    }

    public void open(URI address) {
        // Each open replaces the client; a previous client is not closed here.
        client = clientFactory.createClient(address, socketListener);
        client.connect();
    }

    @Override
    public void close() {
        if (client != null) {
            client.close();
        }
    }

    public void sendPacket(Packet packet) {
        // A send before the socket opens, or after it closes, is logged and dropped, not queued.
        if (client == null || !client.isOpen()) {
            CyrarixLogger.e("Sending failed: client is closed");
            return;
        }

        byte[] buffer = encodePacket(packet);
        // A failed encode returns null, so nothing is sent and only the error log records it.
        if (buffer != null) {
            CyrarixLogger.d("Sending packet: type=%d, size=%d, compressedSize=%d",
                    packet.type, packet.payload.length, buffer.length);

            client.send(buffer);
        }
    }

    public void setListener(DataConnectionListener listener) {
        this.listener = listener;
    }

    DataConnectionListener getListener() {
        return listener;
    }

    private byte[] encodePacket(Packet packet) {
        Preconditions.checkNotNull(packet, "packet can't be null");

        try {
            return codec.encode(packet);
        } catch (Exception e) {
            CyrarixLogger.e("Failed to encode packet", e);
        }
        return null;
    }

    private Packet decodePacket(byte[] data) {
        try {
            return codec.decode(data);
        } catch (Exception e) {
            CyrarixLogger.e("Failed to decode packet", e);
        }
        return null;
    }

    Packet readPacket(ByteBuffer buffer) {
        // Copies only the bytes between the buffer's position and limit, and moves the position to
        // the limit.
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        return decodePacket(data);
    }
}
