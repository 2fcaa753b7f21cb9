/*
 * Receives decoded packets and connect and disconnect notices from a DataConnection;
 * onDisconnected carries the cause.
 */
package com.cyrarix.sdk.core.connection.socket;

import com.cyrarix.sdk.core.protocol.Packet;

public interface DataConnectionListener {

    void onPacket(Packet packet);

    void onConnected();

    void onDisconnected(Throwable t);

}
