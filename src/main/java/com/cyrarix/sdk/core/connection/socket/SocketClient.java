/*
 * Raw byte transport that connects, sends byte arrays, reports whether it is open and closes.
 */
package com.cyrarix.sdk.core.connection.socket;

public interface SocketClient {
    void connect();

    boolean isOpen();

    void send(byte[] buffer);

    void close();
}
