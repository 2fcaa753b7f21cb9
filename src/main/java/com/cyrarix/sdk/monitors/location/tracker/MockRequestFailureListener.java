/*
 * End of the chain in FusedLocationTracker.startMocking: logs a failure of the chain's final task;
 * nothing is reported back or retried.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.google.android.gms.tasks.OnFailureListener;

class MockRequestFailureListener implements OnFailureListener {
    private final FusedLocationTracker owner;

    MockRequestFailureListener(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        CyrarixLogger.d("Mock location request is failed");
        CyrarixLogger.e(e);
    }
}
