/*
 * Callbacks from a socket transport for connection, each binary message as a ByteBuffer, and
 * disconnection with its cause.
 */
package com.cyrarix.sdk.core.connection.socket;

import java.nio.ByteBuffer;

public interface SocketListener {

    void onConnected();
    void onMessage(ByteBuffer buffer);
    void onDisconnected(Throwable t);

}
