/*
 * Logs a failed update request from FusedLocationTracker.attachLocationReceiver; the receiver is
 * still stored, because nothing here undoes the attach.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.google.android.gms.tasks.OnFailureListener;

class LocationUpdatesFailureListener implements OnFailureListener {
    private final FusedLocationTracker owner;

    LocationUpdatesFailureListener(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        CyrarixLogger.d("Request location updates is failed");
        CyrarixLogger.e(e);
    }
}
