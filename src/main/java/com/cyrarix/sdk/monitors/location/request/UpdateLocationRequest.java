/*
 * Request named location-monitor.update-location with no parameters, answered by a Response built
 * from an Android Location through LocationData, so the reply has the same JSON as the
 * location-updated event.
 */
package com.cyrarix.sdk.monitors.location.request;

import android.location.Location;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.core.message.RequestResponse;
import com.cyrarix.sdk.monitors.location.data.LocationData;

@Request("location-monitor.update-location")
public class UpdateLocationRequest implements AnsRequest<UpdateLocationRequest.Response> {

    @RequestResponse
    public static class Response extends LocationData {

        public Response(Location location) {
            super(location);
        }
    }
}
