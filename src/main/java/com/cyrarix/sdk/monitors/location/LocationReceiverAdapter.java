/*
 * Bridges LocationTracker callbacks to the monitor. Each location fix is logged and sent as an
 * UpdateLocationEvent, and each availability change as a LocationAuthEvent, both with an empty tag
 * array.
 */
package com.cyrarix.sdk.monitors.location;

import android.location.Location;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.location.event.LocationAuthEvent;
import com.cyrarix.sdk.monitors.location.event.UpdateLocationEvent;
import com.cyrarix.sdk.monitors.location.tracker.LocationReceiver;

class LocationReceiverAdapter implements LocationReceiver {
    private final LocationMonitor monitor;

    public LocationReceiverAdapter(LocationMonitor parent) {
        monitor = parent;
    }

    @Override
    public void onLocationUpdated(Location location) {
        CyrarixLogger.d("onLocationUpdated %s", location);
        LocationMonitor.sendLocationUpdate(monitor, new UpdateLocationEvent(location), new int[0]);
    }

    @Override
    public void onLocationAvailability(boolean isAvailable) {
        CyrarixLogger.d("onLocationAvailability %s", Boolean.valueOf(isAvailable));
        // Availability is reported with the same event type used for permission grants and losses.
        LocationMonitor.sendAuthAvailability(monitor, new LocationAuthEvent(isAvailable), new int[0]);
    }
}
