/*
 * Adapts Android LocationListener callbacks to SystemLocationTracker. Each changed fix goes to its
 * notifyReceiver, and a provider being enabled or disabled becomes an availability of true or
 * false for the attached receiver, skipped when none is attached. Status changes are ignored.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class PassiveProviderListener implements LocationListener {
    private final SystemLocationTracker owner;

    PassiveProviderListener(SystemLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationChanged(Location location) {
        SystemLocationTracker.dispatchLocation(owner, location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        if (SystemLocationTracker.getReceiver(owner) != null) {
            SystemLocationTracker.getReceiver(owner).onLocationAvailability(true);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (SystemLocationTracker.getReceiver(owner) != null) {
            SystemLocationTracker.getReceiver(owner).onLocationAvailability(false);
        }
    }
}
