/*
 * Tracks device location through the Google Play services fused provider and can feed it mock
 * fixes. Attaching a receiver starts updates on the main looper via TrackerLocationCallback, whose
 * fixes pass through dispatchLocation and notifyReceiver. getLastKnowLocation blocks on a latch
 * while a settings check and last-location lookup run as a task chain, and startMocking and
 * stopMocking run chains of small continuation classes that reach back through the package-private
 * accessors. lastMockLocation is the shared state that lets later fixes at the mocked coordinates
 * keep the mock's mockID.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cyrarix.sdk.monitors.location.request.MockLocationRequest;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import lombok.SneakyThrows;

@SuppressLint("MissingPermission")
public class FusedLocationTracker implements LocationTracker {
    private final Context context;
    /**
     * Built once and shared by the update subscription and by the settings check in
     * getLastKnowLocation.
     */
    private final LocationRequest locationRequest;
    private final SettingsClient settingsClient;
    private final LocationCallback locationCallback;
    private final FusedLocationProviderClient fusedClient;
    private LocationReceiver receiver;
    /**
     * Last fix handed to the fused client while mocking; stopMocking clears it.
     */
    private Location lastMockLocation;

    public FusedLocationTracker(Context context) {
        this.locationCallback = new TrackerLocationCallback(this);
        this.fusedClient = LocationServices.getFusedLocationProviderClient(context);
        this.settingsClient = LocationServices.getSettingsClient(context);
        this.locationRequest = new LocationRequest()
                .setInterval(1500)
                .setFastestInterval(0)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        this.context = context;
    }

    @Override
    public void attachLocationReceiver(LocationReceiver receiver) {
        // Updates are delivered on the main thread through the single shared callback, which
        // removeLocationUpdates later unsubscribes.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
                .addOnFailureListener(new LocationUpdatesFailureListener(this))
                .addOnSuccessListener(new LocationUpdatesSuccessListener(this));

        this.receiver = receiver;
    }

    @Override
    public void detachLocationReceiver() {
        fusedClient.removeLocationUpdates(locationCallback);
        this.receiver = null;
    }

    @SneakyThrows
    @Override
    public Location getLastKnowLocation() {
        // The latch starts at one, and the success or failure listener counts it down once the
        // chain completes, releasing this thread.
        AtomicReference<Location> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .build();
        settingsClient.checkLocationSettings(settingsRequest)
                .continueWithTask(new SettingsResolutionContinuation(this))
                .addOnFailureListener(new SettingsFailureListener(this, error, latch))
                .addOnSuccessListener(new LastLocationSuccessListener(this, result, latch));

        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw e;
        }

        // Only a resolvable settings failure is stored, so it reaches the caller together with its
        // resolution PendingIntent; any other failure falls through to a null result.
        if (error.get() != null) {
            throw (LocationResolutionException) error.get();
        }
        return result.get();
    }

    @Override
    public void startMocking(MockLocationRequest mockLocationRequest) {
        // Runs before the mock fix is built and before mock mode is changed.
        MockLocationChecker.ensureMockLocationAllowed(context);
        Location mockLocation = mockLocationRequest.createMockLocation(LocationManager.GPS_PROVIDER);
        fusedClient.setMockMode(true)
                .continueWithTask(new SetMockLocationContinuation(this, mockLocation))
                .continueWithTask(new FlushAfterMockContinuation(this))
                .addOnFailureListener(new MockRequestFailureListener(this));
    }

    @Override
    public void stopMocking() {
        // Cleared first so that fixes arriving after this call are no longer tagged with the
        // mock's mockID.
        lastMockLocation = null;
        // Leaves mock mode, flushes, fetches the last fix, then dispatches it if it is not null,
        // each step starting after the previous one completes.
        fusedClient.setMockMode(false)
                .continueWithTask(new FlushAfterStopContinuation(this))
                .continueWithTask(new LastLocationAfterStopContinuation(this))
                .addOnSuccessListener(new LastLocationListener(this));
    }

    private void notifyReceiver(Location location) {
        if (receiver != null) {
            // Matching uses exact double equality of latitude and longitude: a fix at exactly the
            // mocked coordinates is treated as that mock and gets its mockID copied into its
            // extras, which makes LocationData report it as mocked.
            if (lastMockLocation != null
                    && location.getLongitude() == lastMockLocation.getLongitude()
                    && location.getLatitude() == lastMockLocation.getLatitude()) {
                String mockId = lastMockLocation.getExtras().getString("mockID");
                location.getExtras().putString("mockID", mockId);
            }

            receiver.onLocationUpdated(location);
        }
    }

    /**
     * Entry point for the helper classes; every fix goes through notifyReceiver so mock tagging
     * applies to all of them.
     */
    void dispatchLocation(Location location) {
        notifyReceiver(location);
    }

    LocationReceiver getReceiver() {
        return receiver;
    }

    FusedLocationProviderClient getFusedClient() {
        return fusedClient;
    }

    Location setLastMockLocation(Location location) {
        lastMockLocation = location;
        return location;
    }
}
