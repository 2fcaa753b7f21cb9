/*
 * Answers a body request by reading the bytes through the monitor's cache and replying later via
 * BodyCallback.
 */
package com.cyrarix.sdk.monitors.http;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.http.request.GetBodyRequest;

class GetBodyHandler implements AnsRequestHandler<GetBodyRequest, GetBodyRequest.Body> {
    public final HttpMonitor monitor;

    public GetBodyHandler(HttpMonitor httpMonitor) {
        monitor = httpMonitor;
    }

    @Override
    public void handle(int requestId, GetBodyRequest request, AnsRequestResponder<GetBodyRequest.Body> responder) {
        // A type of exactly "request" selects the request key; any other value, null included,
        // selects the response key.
        HttpMonitor.cacheOf(monitor).get(
            HttpMonitor.requestOrResponseKey(request.requestUid, "request".equals(request.type)),
            new BodyCallback(this, responder)
        );
    }
}
