/*
 * Middle step of FusedLocationTracker.getLastKnowLocation. When the settings check has failed with
 * a resolvable error, its resolution PendingIntent is rethrown as LocationResolutionException,
 * which fails the chain so SettingsFailureListener records it. Otherwise the chain moves on to the
 * fused client's last-location task. SneakyThrows lets the checked exception leave then without a
 * throws clause.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.location.Location;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import lombok.SneakyThrows;

class SettingsResolutionContinuation implements Continuation<LocationSettingsResponse, Task<Location>> {
    private final FusedLocationTracker owner;

    SettingsResolutionContinuation(FusedLocationTracker owner) {
        this.owner = owner;
    }

    @SneakyThrows
    @Override
    public Task<Location> then(Task<LocationSettingsResponse> task) {
        try {
            task.getResult(ResolvableApiException.class);
        } catch (ResolvableApiException e) {
            throw new LocationResolutionException(e.getResolution());
        }

        return owner.getFusedClient().getLastLocation();
    }
}
