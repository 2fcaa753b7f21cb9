/*
 * Handles a request that is answered with data of type R.
 */
package com.cyrarix.sdk.core.requestrouter;

public interface AnsRequestHandler<T, R> {
    void handle(int requestId, T request, AnsRequestResponder<R> responder);
}
