/*
 * Wraps a DataConnection so the rest of the SDK sends and receives Messages instead of Packets.
 * Outgoing messages are encoded here with the MessageCodec. Incoming packets and connection events
 * go to a SessionSocketListener installed in the constructor, which decodes them and forwards them
 * to this object's Listener. Set the Listener before open() or send(), since socket events and
 * encoding failures call it directly.
 */
package com.cyrarix.sdk.core.connection;

import com.cyrarix.sdk.core.connection.socket.DataConnection;
import com.cyrarix.sdk.core.connection.socket.DataConnectionListener;
import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.protocol.MessageCodec;
import com.cyrarix.sdk.core.protocol.Packet;
import com.cyrarix.sdk.core.protocol.ProtocolException;

import java.net.URI;

public final class SessionConnection {
    private final MessageCodec codec;
    private final DataConnection dataConnection;
    private final DataConnectionListener socketListener = new SessionSocketListener(this);
    private Listener listener;

    public SessionConnection(DataConnection connection, MessageCodec codec) {
        this.dataConnection = connection;
        this.codec = codec;
        this.dataConnection.setListener(socketListener);
    }

    /**
     * These static accessors let SessionSocketListener read the private listener and codec.
     */
    public static Listener getListener(SessionConnection connection) {
        return connection.listener;
    }

    public static MessageCodec getCodec(SessionConnection connection) {
        return connection.codec;
    }

    public void open(URI uri) {
        dataConnection.open(uri);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void send(Message message) {
        try {
            Packet packet = codec.encode(message);
            dataConnection.sendPacket(packet);
        } catch (ProtocolException e) {
            // An encoding failure is reported to the listener instead of thrown, and nothing is
            // sent.
            listener.onMessageEncodingFailed(message, e);
        }
    }

    public void close() {
        dataConnection.close();
    }

    public interface Listener {
        void onSessionSocketConnected();

        void onSessionSocketDisconnected(Throwable reason);

        void onPacketDecodingFailed(Packet packet, Exception e);

        void onMessageEncodingFailed(Message message, Exception e);

        void onMessageFromSessionSocket(Message message);
    }
}
