/*
 * Bridges the fused client's update callbacks to FusedLocationTracker. Availability changes go
 * straight to the attached receiver and are skipped while none is attached. Each result batch is
 * reduced to its last fix and passed through dispatchLocation, which applies mock tagging before
 * notifying.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class TrackerLocationCallback extends LocationCallback {
    private final FusedLocationTracker owner;

    TrackerLocationCallback(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        super.onLocationAvailability(availability);
        if (owner.getReceiver() != null) {
            owner.getReceiver().onLocationAvailability(availability.isLocationAvailable());
        }
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        owner.dispatchLocation(locationResult.getLastLocation());
    }
}
