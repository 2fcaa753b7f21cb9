/*
 * Ends any active location mocking on the tracker and answers true once stopMocking returns. No
 * permission check is made.
 */
package com.cyrarix.sdk.monitors.location;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.location.request.StopMockingRequest;

class StopMockingHandler implements AnsRequestHandler<StopMockingRequest, StopMockingRequest.Response> {
    /*package*/ final LocationMonitor monitor;

    public StopMockingHandler(LocationMonitor parent) {
        monitor = parent;
    }

    @Override
    public void handle(int requestId,
                       StopMockingRequest request,
                       AnsRequestResponder<StopMockingRequest.Response> responder) {
        LocationMonitor.getLocationTracker(monitor).stopMocking();
        responder.respond(new StopMockingRequest.Response(true));
    }
}
