/*
 * Logs that the fused client accepted the update request made by
 * FusedLocationTracker.attachLocationReceiver; the fixes themselves arrive through
 * TrackerLocationCallback.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.google.android.gms.tasks.OnSuccessListener;

class LocationUpdatesSuccessListener implements OnSuccessListener<Void> {
    private final FusedLocationTracker owner;

    LocationUpdatesSuccessListener(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void result) {
        CyrarixLogger.d("Request location updates is success");
    }
}
