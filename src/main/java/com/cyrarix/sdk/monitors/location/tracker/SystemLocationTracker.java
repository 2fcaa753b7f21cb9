/*
 * Supplies device locations from Android's LocationManager and can replace them with mock ones.
 * Attaching a receiver registers a PassiveProviderListener on the main looper, and locations reach
 * the receiver through dispatchLocation and notifyReceiver. startMocking installs test providers
 * for the gps, network and "fused" names and sets one location on each. It then starts a
 * Timer-driven MockLocationUpdater that re-stamps and re-pushes those locations every interval.
 * stopMocking cancels that timer, removes the test providers and asks for one fresh update, with
 * mockUpdater and the mocking flag carrying the state between the two calls.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.location.request.MockLocationRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("MissingPermission")
public class SystemLocationTracker implements LocationTracker {

    /**
     * Runs on its own Timer thread while startMocking and stopMocking run on the caller's thread;
     * the copy-on-write set lets run iterate a snapshot while setLocations replaces the contents.
     */
    public class MockLocationUpdater extends TimerTask {
        /**
         * Set true on the first tick and false by cancel; startMocking reads it to decide whether
         * an existing updater can be reused.
         */
        private final AtomicBoolean running = new AtomicBoolean(false);
        private final Set<Location> locations = new CopyOnWriteArraySet<>();
        private Timer timer;

        private MockLocationUpdater() {
            timer = new Timer();
        }

        @Override
        public boolean cancel() {
            locations.clear();
            running.set(false);
            return super.cancel();
        }

        @Override
        public void run() {
            running.set(true);
            try {
                for (Location location : locations) {
                    // Each tick re-stamps the time to now, so the pushed location is current
                    // rather than dated to when it was created.
                    location.setTime(System.currentTimeMillis());
                    // Only enabled providers get a location; a SecurityException from the manager
                    // ends mocking for every provider.
                    if (getLocationManager(SystemLocationTracker.this).isProviderEnabled(location.getProvider())) {
                        getLocationManager(SystemLocationTracker.this).setTestProviderLocation(location.getProvider(), location);
                    }
                }
            } catch (SecurityException e) {
                stopMocking();
            }
        }

        public void setLocations(List<Location> locations) {
            this.locations.clear();
            this.locations.addAll(locations);
        }

        public void startPolling(long interval) {
            // A delay of 0 fires the first tick at once, then one every interval milliseconds,
            // which is 1000 with the default settings.
            timer.schedule(this, 0, interval);
        }

        public void stopPolling() {
            locations.clear();
            // Cancelling the whole Timer ends its thread, so this updater cannot be scheduled
            // again; stopMocking therefore drops the reference.
            timer.cancel();
        }
    }

    private final Looper looper = Looper.getMainLooper();
    private final Set<String> providers = new HashSet<>();
    private final Context context;
    private final Criteria criteria;
    private final LocationManager locationManager;
    private final LocationListener locationListener;
    private final LocationRequestSettings settings;
    private LocationReceiver receiver;
    private MockLocationUpdater mockUpdater;
    private boolean mocking;

    public SystemLocationTracker(Context ctx) {
        this(ctx, LocationRequestSettings.builder().build());
    }

    public SystemLocationTracker(Context ctx, LocationRequestSettings settings) {
        this.locationListener = new PassiveProviderListener(this);
        this.settings = settings;
        this.providers.add(LocationManager.GPS_PROVIDER);
        this.providers.add(LocationManager.NETWORK_PROVIDER);
        this.providers.add("fused");
        this.locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        this.criteria = new Criteria();
        this.criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        this.context = ctx;
    }

    public static void dispatchLocation(SystemLocationTracker tracker, Location location) {
        tracker.notifyReceiver(location);
    }

    public static LocationManager getLocationManager(SystemLocationTracker tracker) {
        return tracker.locationManager;
    }

    public static LocationReceiver getReceiver(SystemLocationTracker tracker) {
        return tracker.receiver;
    }

    @Override
    public void attachLocationReceiver(LocationReceiver receiver) {
        locationManager.requestLocationUpdates(settings.getIntervalMillis(),
                                               settings.getMinDistance(),
                                               criteria, locationListener, looper);
        this.receiver = receiver;
    }

    @Override
    public void detachLocationReceiver() {
        locationManager.removeUpdates(locationListener);
        receiver = null;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastKnowLocation() {
        // Picks the best enabled provider for the coarse criteria and returns that provider's
        // cached fix without requesting a new one.
        final String bp = locationManager.getBestProvider(criteria, true);
        if (bp == null) {
            return null;
        }
        return locationManager.getLastKnownLocation(bp);
    }

    @Override
    public void startMocking(MockLocationRequest request) {
        // Throws MockLocationException, undeclared, before any provider is touched when the device
        // does not permit mock locations.
        MockLocationChecker.ensureMockLocationAllowed(context);
        final List<Location> locations = new ArrayList<>(providers.size());
        for (String provider : providers) {
            locations.add(request.createMockLocation(provider));
        }

        try {
            for (Location mockLocation : locations) {
                try {
                    // Registers the name as a test provider with no network, satellite, cell or
                    // cost requirement, no altitude, speed and bearing support, low power and coarse
                    // accuracy; enabling it and setting the first location at once makes it usable
                    // before the updater's first tick. A repeated call while mocking finds the test
                    // providers already registered and only sets the new locations on them.
                    if (!mocking) {
                        locationManager.addTestProvider(mockLocation.getProvider(),
                                false,
                                false,
                                false,
                                false,
                                false,
                                true,
                                true,
                                Criteria.POWER_LOW,
                                criteria.getAccuracy()
                        );
                    }
                    locationManager.setTestProviderEnabled(mockLocation.getProvider(), true);
                    locationManager.setTestProviderLocation(mockLocation.getProvider(), mockLocation);
                } catch (IllegalArgumentException e) {
                    stopMocking();
                    CyrarixLogger.e(e);
                    throw e;
                }
            }
        } catch (SecurityException se) {
            stopMocking();
            throw SystemLocationTracker.<RuntimeException>sneakyThrow(new MockLocationException());
        }

        // A new updater starts only when neither mocking nor a running updater exists; a repeated
        // call keeps the current schedule and only swaps in the new locations below, which moves
        // the mocked position.
        if (!mocking && (mockUpdater == null || !mockUpdater.running.get())) {
            mockUpdater = new MockLocationUpdater();
            mockUpdater.startPolling(settings.getIntervalMillis());
        }
        mockUpdater.setLocations(locations);

        // Trigger an update event
        locationManager.requestSingleUpdate(criteria, locationListener, looper);
        mocking = true;
    }

    @Override
    public void stopMocking() {
        final MockLocationUpdater updater = mockUpdater;
        if (updater != null) {
            updater.stopPolling();
            mockUpdater = null;
        }

        clearTestProviders();
        mocking = false;

        // Trigger an update event
        locationManager.requestSingleUpdate(criteria, locationListener, looper);
    }

    private void notifyReceiver(Location location) {
        final LocationReceiver current = receiver;
        if (current != null) {
            current.onLocationUpdated(location);
        }
    }

    private void clearTestProviders() {
        for (String provider : providers) {
            // Disabled providers are skipped; if an enabled provider is not a test provider, the
            // calls throw IllegalArgumentException, which is logged and ignored.
            if (locationManager.isProviderEnabled(provider)) {
                try {
                    locationManager.clearTestProviderLocation(provider);
                    locationManager.removeTestProvider(provider);
                } catch (IllegalArgumentException | SecurityException e) {
                    CyrarixLogger.e(e);
                }
            }
        }
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
