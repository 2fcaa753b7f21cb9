/*
 * Failure side of the wait in FusedLocationTracker.getLastKnowLocation. It logs every failure but
 * keeps only a LocationResolutionException for the caller to rethrow; other failures leave the
 * reference empty, so the caller returns null. It always counts the latch down so the waiting
 * thread is released.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

class SettingsFailureListener implements OnFailureListener {
    private final FusedLocationTracker owner;
    private final AtomicReference error;
    private final CountDownLatch latch;

    SettingsFailureListener(FusedLocationTracker owner, AtomicReference error, CountDownLatch latch) {
        this.owner = owner;
        this.error = error;
        this.latch = latch;
    }

    @Override
    public void onFailure(Exception e) {
        CyrarixLogger.e(e);
        if (e instanceof LocationResolutionException) {
            error.set(e);
        }
        latch.countDown();
    }
}
