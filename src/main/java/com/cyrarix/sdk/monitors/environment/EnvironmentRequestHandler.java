/*
 * Answers an environment request with the response that createResponse builds at that moment.
 */
package com.cyrarix.sdk.monitors.environment;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;

public abstract class EnvironmentRequestHandler<T, R> implements AnsRequestHandler<T, R> {

    public abstract R createResponse();

    @Override
    public void handle(int requestId, T request, AnsRequestResponder<R> responder) {
        responder.respond(createResponse());
    }
}
