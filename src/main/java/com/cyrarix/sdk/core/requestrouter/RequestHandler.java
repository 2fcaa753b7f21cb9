/*
 * Handles one request's data and answers through the responder.
 */
package com.cyrarix.sdk.core.requestrouter;

public interface RequestHandler<T> {
    void handle(int channelId, T payload, RequestResponder responder);
}
