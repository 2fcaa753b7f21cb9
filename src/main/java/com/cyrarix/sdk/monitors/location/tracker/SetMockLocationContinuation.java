/*
 * Second step of FusedLocationTracker.startMocking: once mock mode has been requested, it records
 * the fix as the tracker's last mock, so later updates at the same coordinates get its mockID, and
 * then hands the fix to the fused client.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.location.Location;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class SetMockLocationContinuation implements Continuation<Void, Task<Void>> {
    private final FusedLocationTracker owner;
    private final Location location;

    SetMockLocationContinuation(FusedLocationTracker owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        owner.setLastMockLocation(location);
        return owner.getFusedClient().setMockLocation(location);
    }
}
