/*
 * Callback through which a tracker delivers new fixes and availability changes.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.location.Location;

public interface LocationReceiver {
    void onLocationUpdated(Location location);
    void onLocationAvailability(boolean status);
}
