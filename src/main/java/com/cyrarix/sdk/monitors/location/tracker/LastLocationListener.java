/*
 * Final step after mocking stops: hands the fused client's last fix to the tracker and drops a
 * null result when no fix is known.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

class LastLocationListener implements OnSuccessListener<Location> {
    private final FusedLocationTracker owner;

    LastLocationListener(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            owner.dispatchLocation(location);
        }
    }
}
