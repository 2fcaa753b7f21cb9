/*
 * Reports the current connectivity and lets a caller subscribe to connectivity changes through
 * NetworkConnectionListener.
 */
package com.cyrarix.sdk.core.connection.network;

public interface NetworkService {

    boolean isConnected();

    void subscribe(NetworkConnectionListener networkListener);

}
