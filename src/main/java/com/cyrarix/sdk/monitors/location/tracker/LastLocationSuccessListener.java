/*
 * Completes the blocking wait in FusedLocationTracker.getLastKnowLocation: it stores the fix,
 * which may be null, in the shared reference and then counts the latch down, so the waiting thread
 * wakes and returns it.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

class LastLocationSuccessListener implements OnSuccessListener<Location> {
    private final FusedLocationTracker owner;
    private final AtomicReference result;
    private final CountDownLatch latch;

    LastLocationSuccessListener(FusedLocationTracker owner, AtomicReference result, CountDownLatch latch) {
        this.owner = owner;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onSuccess(Location location) {
        result.set(location);
        latch.countDown();
    }
}
