/*
 * Handles a forced auth check. If fine location permission is already held, it answers true and
 * emits a forced-granted event. Otherwise it answers false and schedules the permission prompt on
 * the main thread.
 */
package com.cyrarix.sdk.monitors.location;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.location.event.LocationAuthEvent;
import com.cyrarix.sdk.monitors.location.request.ForceAuthStatusRequest;

class ForceAuthStatusHandler implements AnsRequestHandler<ForceAuthStatusRequest, ForceAuthStatusRequest.Response> {
    /*package*/ final LocationMonitor monitor;

    public ForceAuthStatusHandler(LocationMonitor parent) {
        monitor = parent;
    }

    @Override
    public void handle(int requestId,
                       ForceAuthStatusRequest request,
                       AnsRequestResponder<ForceAuthStatusRequest.Response> responder) {

        if (LocationMonitor.hasLocationPermission(monitor)) {
            responder.respond(new ForceAuthStatusRequest.Response(true));
            LocationMonitor.sendForcedAuthGranted(monitor, new LocationAuthEvent(true), new int[0]);

        } else {
            responder.respond(new ForceAuthStatusRequest.Response(false));
            // The false reply goes out before the prompt is shown. A later grant reaches the
            // client separately through LocationPermissionListener, which starts the monitor and
            // sends LocationAuthEvent(true).
            LocationMonitor.postRunnable(monitor, new PermissionRequestTask(this));
        }
    }
}
