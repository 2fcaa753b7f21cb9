/*
 * Passes raw socket events to a SocketDataConnection's DataConnectionListener, decoding each
 * binary message into a Packet first.
 */
package com.cyrarix.sdk.core.connection.socket;

import java.nio.ByteBuffer;

class DataSocketListener implements SocketListener {
    public final SocketDataConnection connection;

    public DataSocketListener(SocketDataConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onConnected() {
        // The listener is looked up for each event, so one set later takes effect from then on,
        // and events before it are dropped.
        if (connection.getListener() != null) {
            connection.getListener().onConnected();
        }
    }

    @Override
    public void onMessage(ByteBuffer buffer) {
        if (connection.getListener() != null) {
            // On a decode failure readPacket returns null, and that null is passed to onPacket
            // unchanged.
            connection.getListener().onPacket(
                    connection.readPacket(buffer));
        }
    }

    @Override
    public void onDisconnected(Throwable t) {
        if (connection.getListener() != null) {
            connection.getListener().onDisconnected(t);
        }
    }
}
