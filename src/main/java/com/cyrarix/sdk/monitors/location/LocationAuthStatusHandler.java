/*
 * Answers a location auth-status query at once with whether fine location permission is currently
 * held. It never prompts and never sends events, and it ignores the request id and body.
 */
package com.cyrarix.sdk.monitors.location;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.location.request.LocationAuthStatusRequest;

class LocationAuthStatusHandler implements AnsRequestHandler<LocationAuthStatusRequest, LocationAuthStatusRequest.Response> {
    private final LocationMonitor monitor;

    public LocationAuthStatusHandler(LocationMonitor parent) {
        monitor = parent;
    }

    @Override
    public void handle(int requestId,
                       LocationAuthStatusRequest request,
                       AnsRequestResponder<LocationAuthStatusRequest.Response> responder) {
        responder.respond(new LocationAuthStatusRequest.Response(LocationMonitor.hasLocationPermission(monitor)));
    }
}
