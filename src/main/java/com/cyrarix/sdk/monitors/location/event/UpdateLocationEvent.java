/*
 * Event carrying a new location fix; all of its JSON fields come from LocationData, so it has the
 * same shape as the update-location response.
 */
package com.cyrarix.sdk.monitors.location.event;

import android.location.Location;

import com.cyrarix.sdk.core.message.Event;
import com.cyrarix.sdk.monitors.location.data.LocationData;

@Event("location-updated")
public class UpdateLocationEvent extends LocationData {

    public UpdateLocationEvent(Location location) {
        super(location);
    }
}
