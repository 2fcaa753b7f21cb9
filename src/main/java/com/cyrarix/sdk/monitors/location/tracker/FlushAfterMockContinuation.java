/*
 * Third step of FusedLocationTracker.startMocking: after the mock fix has been set, whatever the
 * outcome, it flushes the fused client so batched fixes are delivered.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

class FlushAfterMockContinuation implements Continuation<Void, Task<Void>> {
    private final FusedLocationTracker owner;

    FlushAfterMockContinuation(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @Override
    public Task<Void> then(Task<Void> task) {
        return owner.getFusedClient().flushLocations();
    }
}
