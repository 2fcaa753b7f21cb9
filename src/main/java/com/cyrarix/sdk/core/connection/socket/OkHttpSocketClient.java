/*
 * WebSocket transport over OkHttp. The URI becomes a fixed request. connect builds a client from
 * the stored builder and opens a socket with a SocketWebListener, which sets the connected flag
 * and relays events to the SocketListener. Sending needs both a socket and a completed open.
 */
package com.cyrarix.sdk.core.connection.socket;

import java.net.URI;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

public final class OkHttpSocketClient implements SocketClient {

    private final OkHttpClient.Builder clientBuilder;
    private final Request request;
    private final SocketListener listener;
    private WebSocket webSocket;
    /**
     * Written only by SocketWebListener; it is true between onOpen and onClosed or onFailure.
     */
    boolean connected;

    public OkHttpSocketClient(OkHttpClient.Builder clientBuilder, URI uri, SocketListener listener) {
        this.listener = listener;
        this.clientBuilder = clientBuilder;
        request = new Request.Builder().url(uri.toString()).build();
        initialize();
    }

    @Override
    public void connect() {
        // Each connect builds a new OkHttpClient and replaces webSocket; the earlier socket is not
        // closed here.
        OkHttpClient client = clientBuilder.build();
        webSocket = client.newWebSocket(request, new SocketWebListener(this));
    }

    private void initialize() {
        // do nothing
    }

    @Override
    public boolean isOpen() {
        return webSocket != null && connected;
    }

    @Override
    public void send(byte[] buffer) {
        // Frames sent while the socket is not open are dropped without notice.
        if (webSocket != null && isOpen()) {
            webSocket.send(ByteString.of(buffer));
        }
    }

    @Override
    public void close() {
        if (webSocket != null) {
            // cancel tears the connection down immediately instead of sending a close frame.
            webSocket.cancel();
        }
    }

    SocketListener getListener() {
        return listener;
    }
}
