/*
 * Starts mocking the device location with the request's data when fine location permission is
 * held, and answers true on success.
 */
package com.cyrarix.sdk.monitors.location;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.location.event.LocationAuthEvent;
import com.cyrarix.sdk.monitors.location.request.MockLocationRequest;
import com.cyrarix.sdk.monitors.location.tracker.MockLocationException;

class MockLocationHandler implements AnsRequestHandler<MockLocationRequest, MockLocationRequest.Response> {
    /*package*/ final LocationMonitor monitor;

    public MockLocationHandler(LocationMonitor parent) {
        monitor = parent;
    }

    @Override
    public void handle(int requestId,
                       MockLocationRequest request,
                       AnsRequestResponder<MockLocationRequest.Response> responder) {
        if (LocationMonitor.hasLocationPermission(monitor)) {
            try {
                LocationMonitor.getLocationTracker(monitor).startMocking(request);
                responder.respond(new MockLocationRequest.Response(true));

            } catch (MockLocationException e) {
                LocationMonitor.openMockSettings(monitor);
                responder.error(e);
            }
        } else {
            // Without permission, it only broadcasts auth-lost and replies with an error. It does
            // not raise a permission prompt.
            LocationMonitor.sendMockAuthLost(monitor, new LocationAuthEvent(false), new int[0]);
            responder.error("Doesn't have location permissions");
        }
    }
}
