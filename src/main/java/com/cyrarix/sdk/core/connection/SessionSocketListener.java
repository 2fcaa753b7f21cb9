/*
 * Bridges DataConnection events to a SessionConnection. Connect and disconnect events pass
 * straight through, and each packet is decoded with the session's codec before it reaches the
 * session's listener. The listener is looked up on every event, so a later setListener takes
 * effect at once.
 */
package com.cyrarix.sdk.core.connection;

import com.cyrarix.sdk.core.connection.socket.DataConnectionListener;
import com.cyrarix.sdk.core.message.Message;
import com.cyrarix.sdk.core.protocol.Packet;

class SessionSocketListener implements DataConnectionListener {
    public final SessionConnection connection;

    public SessionSocketListener(SessionConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onConnected() {
        SessionConnection.getListener(connection).onSessionSocketConnected();
    }

    @Override
    public void onDisconnected(Throwable reason) {
        SessionConnection.getListener(connection).onSessionSocketDisconnected(reason);
    }

    @Override
    public void onPacket(Packet packet) {
        try {
            Message message = SessionConnection.getCodec(connection).decode(packet);
            SessionConnection.getListener(connection).onMessageFromSessionSocket(message);
        } catch (Exception e) {
            SessionConnection.getListener(connection).onPacketDecodingFailed(packet, e);
        }
    }
}
