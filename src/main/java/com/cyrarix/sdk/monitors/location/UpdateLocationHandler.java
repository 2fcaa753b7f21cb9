/*
 * Answers a request for the current location with the tracker's last known fix, provided fine
 * location permission is held.
 */
package com.cyrarix.sdk.monitors.location;

import android.location.Location;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;
import com.cyrarix.sdk.monitors.location.event.LocationAuthEvent;
import com.cyrarix.sdk.monitors.location.request.UpdateLocationRequest;
import com.cyrarix.sdk.monitors.location.tracker.LocationResolutionException;

class UpdateLocationHandler implements AnsRequestHandler<UpdateLocationRequest, UpdateLocationRequest.Response> {
    private final LocationMonitor monitor;

    public UpdateLocationHandler(LocationMonitor parent) {
        monitor = parent;
    }

    @Override
    public void handle(int requestId,
                       UpdateLocationRequest request,
                       AnsRequestResponder<UpdateLocationRequest.Response> responder) {

        if (LocationMonitor.hasLocationPermission(monitor)) {
            // Stays null if the tracker throws. A resolution failure therefore both posts the
            // settings prompt and falls through to the "Doesn't have last location" error.
            Location location = null;
            try {
                location = LocationMonitor.getLocationTracker(monitor).getLastKnowLocation();
            } catch (LocationResolutionException e) {
                // Shows the resolution screen on the main thread. The request itself is still
                // answered below.
                LocationMonitor.reportTrackerError(monitor, e);
            }

            if (location != null) {
                responder.respond(new UpdateLocationRequest.Response(location));
            } else {
                responder.error("Doesn't have last location");
            }
        } else {
            // Besides the error reply, an auth-lost LocationAuthEvent(false) is broadcast so the
            // client can update its permission state.
            responder.error("Doesn't have location permissions");
            LocationMonitor.sendAuthLost(monitor, new LocationAuthEvent(false), new int[0]);
        }
    }
}
