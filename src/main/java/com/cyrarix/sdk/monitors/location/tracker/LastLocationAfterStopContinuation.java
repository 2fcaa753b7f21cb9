/*
 * Third step of FusedLocationTracker.stopMocking: ignores the outcome of the flush before it and
 * asks the fused client for its last known location.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.location.Location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class LastLocationAfterStopContinuation implements Continuation<Void, Task<Location>> {
    private final FusedLocationTracker owner;

    LastLocationAfterStopContinuation(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public Task<Location> then(Task<Void> task) {
        return owner.getFusedClient().getLastLocation();
    }
}
