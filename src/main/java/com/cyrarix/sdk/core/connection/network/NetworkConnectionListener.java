/*
 * Callback pair that reports network connectivity gained or lost to NetworkService subscribers.
 */
package com.cyrarix.sdk.core.connection.network;

public interface NetworkConnectionListener {

    void onConnected();

    void onDisconnected();

}
