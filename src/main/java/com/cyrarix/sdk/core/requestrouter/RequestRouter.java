/*
 * Routes requests from the server to the handlers that monitors subscribe per request class.
 */
package com.cyrarix.sdk.core.requestrouter;

import com.cyrarix.sdk.core.message.Message;

public interface RequestRouter {
    void routeRequest(Message.Request request);

    <T> void subscribe(Class<T> cl, RequestHandler<T> handler);

    <T, R> void subscribe(Class<T> cl, AnsRequestHandler<T, R> handler);
}
