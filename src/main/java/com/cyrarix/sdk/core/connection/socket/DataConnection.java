/*
 * Packet-level connection: open connects to a URI, sendPacket sends a protocol Packet, and a
 * DataConnectionListener receives incoming packets and state changes.
 */
package com.cyrarix.sdk.core.connection.socket;

import com.cyrarix.sdk.core.protocol.Packet;

import java.net.URI;

public interface DataConnection {

    void open(URI address);

    void close();

    void sendPacket(Packet packet);

    void setListener(DataConnectionListener listener);

}
