/*
 * Second step of FusedLocationTracker.stopMocking: once mock mode has been switched off, whatever
 * the outcome, it flushes pending fixes from the fused client.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class FlushAfterStopContinuation implements Continuation<Void, Task<Void>> {
    private final FusedLocationTracker owner;

    FlushAfterStopContinuation(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        return owner.getFusedClient().flushLocations();
    }
}
