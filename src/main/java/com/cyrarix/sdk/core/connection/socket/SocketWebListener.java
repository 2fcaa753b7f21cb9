/*
 * Adapts OkHttp WebSocket callbacks to the owning OkHttpSocketClient. It sets the client's
 * connected flag and forwards open, binary messages, and close or failure events to the client's
 * SocketListener.
 */
package com.cyrarix.sdk.core.connection.socket;

import com.cyrarix.sdk.core.util.CyrarixLogger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

class SocketWebListener extends WebSocketListener {
    public final OkHttpSocketClient client;

    public SocketWebListener(OkHttpSocketClient client) {
        this.client = client;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        CyrarixLogger.d("socket opened");
        // The flag is set before onConnected, so a listener that sends from inside the callback
        // finds isOpen true.
        client.connected = true;
        client.getListener().onConnected();
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Only binary frames are forwarded; text frames reach the base class's no-op handler.
        client.getListener().onMessage(bytes.asByteBuffer());
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        CyrarixLogger.d("closing socket");
        // onClosing and onClosed each notify the listener, so a graceful close reaches it twice,
        // and the reason string becomes the exception message.
        client.getListener().onDisconnected(new RuntimeException(reason));
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        CyrarixLogger.d("socket closed");
        // The listener runs before the flag is cleared, so isOpen is still true during this
        // callback.
        client.getListener().onDisconnected(new RuntimeException(reason));
        client.connected = false;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        CyrarixLogger.d("socket error");
        // Here too, the listener is notified while the client still reports itself as open.
        client.getListener().onDisconnected(t);
        client.connected = false;
    }
}
