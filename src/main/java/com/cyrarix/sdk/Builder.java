/*
 * Collects monitors, user metadata and a background-collection flag through chained calls. run
 * then packs them into a RunConfig and hands it to the Creator given at construction, which
 * produces the CyraRix instance. Monitors are kept one per concrete class: each add first
 * removes an existing monitor of exactly the same class, so the latest configuration wins.
 * withDefaultMonitors adds the location monitor only when the manifest requests a location
 * permission. Its tracker depends on whether the Play Services location class can be loaded.
 */
package com.cyrarix.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyrarix.sdk.core.connection.ConnectionArgumentException;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.environment.EnvironmentMonitor;
import com.cyrarix.sdk.monitors.file.FileTreeMonitor;
import com.cyrarix.sdk.monitors.http.HttpMonitor;
import com.cyrarix.sdk.monitors.http.filter.HTTPFilter;
import com.cyrarix.sdk.monitors.location.LocationMonitor;
import com.cyrarix.sdk.monitors.location.tracker.FusedLocationTracker;
import com.cyrarix.sdk.monitors.location.tracker.LocationTracker;
import com.cyrarix.sdk.monitors.location.tracker.SystemLocationTracker;
import com.cyrarix.sdk.monitors.log.LogMonitor;
import com.cyrarix.sdk.monitors.performance.PerformanceMonitor;
import com.cyrarix.sdk.monitors.screenshot.ScreenshotMonitor;
import com.cyrarix.sdk.monitors.sharedprefs.SharedPreferencesMonitor;
import com.cyrarix.sdk.monitors.sharedprefs.SharedPreferencesSource;
import com.cyrarix.sdk.monitors.sqlite.SQLiteMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.common.base.Preconditions;

public final class Builder {
    /**
     * Turns a finished RunConfig into an CyraRix; CyraRix's build overloads choose which
     * implementation the builder gets.
     */
    public interface Creator {
        CyraRix create(RunConfig runConfig);
    }

    /**
     * Holds references, not copies: monitors and metadata are the builder's own list and map, and
     * CyraRix.initialize removes configuration keys from that same map.
     */
    public static final class RunConfig {
        public final List<Monitor> monitors;
        public final Context context;
        public final boolean tracksForeground;
        public final String apiKey;
        public final Map<String, String> metadata;

        public RunConfig(boolean tracksForeground, List<Monitor> monitors, Context context, String apiKey, Map<String, String> metadata) {
            this.tracksForeground = tracksForeground;
            this.monitors = monitors;
            this.context = context;
            this.apiKey = apiKey;
            this.metadata = metadata;
        }
    }

    private final List<Monitor> monitors = new ArrayList<>();
    private final Creator creator;
    private final Context context;
    private final Map<String,String> metadata;

    /**
     * Defaults to true; run passes it as RunConfig's first constructor argument, the
     * tracksForeground field.
     */
    private boolean collectInBackground = true;

    /**
     * Checks the permissions the app declares in its manifest, not runtime grants; either coarse
     * or fine location is enough. If the package lookup fails, the error is logged and no location
     * monitor is added.
     */
    private void ensureLocationMonitor() {
        boolean granted = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            for (String permission : packageInfo.requestedPermissions != null ? packageInfo.requestedPermissions : new String[0]) {
                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
                        || permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    granted = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            CyrarixLogger.e(e);
        }

        if (granted) {
            addLocationMonitor();
        } else {
            CyrarixLogger.d("Location permissions are not granted.");
        }
    }

    private LocationTracker createLocationTracker() {
        try {
            // Passing false for initialize only tests that the class can be loaded without running
            // its static setup; an app without Play Services ends up with SystemLocationTracker.
            Class.forName("com.google.android.gms.location.LocationServices", false, Builder.class.getClassLoader());
            return new FusedLocationTracker(context);
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
            return new SystemLocationTracker(context);
        }
    }

    public Builder(Context context, Creator creator) {
        this.context = context;
        this.creator = creator;
        this.metadata = new HashMap<>();
        // Every new builder installs the Android logger globally, so constructing one changes
        // logging for the whole SDK.
        CyrarixLogger.setLogger(new CyrarixLogger.AndroidLogger());
    }

    public Builder addEnvironmentMonitor() {
        return addMonitor(new EnvironmentMonitor(context));
    }

    public Builder addHttpMonitor() {
        return addMonitor(new HttpMonitor());
    }

    public Builder addLocationMonitor() {
        return addMonitor(new LocationMonitor(createLocationTracker()));
    }

    public Builder addLogMonitor() {
        return addMonitor(new LogMonitor());
    }

    public Builder addMetadata(String key, String value) {
        // Null keys are rejected but null values are stored; repeating a key overwrites the
        // earlier value.
        Preconditions.checkNotNull(key, "key can't be null");
        metadata.put(key, value);
        return this;
    }

    public Builder addMetadata(Map<String, String> dict) {
        // Routes each entry through the single-pair overload so every key gets the same null
        // check; a null key throws part-way, after earlier entries were already added.
        for (String key : dict.keySet()) {
            addMetadata(key, dict.get(key));
        }
        return this;
    }

    public Builder addMonitor(Monitor monitor) {
        // Removing by exact class first keeps at most one monitor per class; for example,
        // addHttpMonitor() then addHttpMonitor(filter) leaves only the filtered one, at the end of
        // the list.
        removeMonitor(monitor.getClass());
        monitors.add(monitor);
        return this;
    }

    public Builder addPerformanceMonitor() {
        return addMonitor(new PerformanceMonitor(context));
    }

    public Builder addSQLMonitor() {
        return addMonitor(new SQLiteMonitor());
    }

    public Builder addScreenshotMonitor() {
        return addMonitor(new ScreenshotMonitor());
    }

    public Builder addSharedPreferenceMonitor() {
        return addMonitor(new SharedPreferencesMonitor(context));
    }

    public Builder collectDataInBackground(boolean collectInBackground) {
        this.collectInBackground = collectInBackground;
        return this;
    }

    public Builder removeMonitor(Class<? extends Monitor> monitorClass) {
        // Compares Class objects with ==, so subclasses never match; removal waits until after the
        // loop so the list is not modified while being iterated.
        int foundIndex = -1;
        for (Monitor monitor : monitors) {
            if (monitor.getClass() == monitorClass) {
                foundIndex = monitors.indexOf(monitor);
            }
        }
        if (foundIndex >= 0) {
            monitors.remove(foundIndex);
        }
        return this;
    }

    @SuppressWarnings("deprecation")
    public CyraRix run(String key) {
        // TextUtils.isEmpty covers both null and the empty string, and the check runs before any
        // RunConfig is built.
        if (TextUtils.isEmpty(key)) {
            throw new ConnectionArgumentException("Key must not be null or empty");
        }

        // The background-collection flag is passed in the tracksForeground position, which
        // CoreController later receives as foregroundOnly.
        RunConfig runConfig = new RunConfig(collectInBackground, monitors, context, key, metadata);

        return creator.create(runConfig);
    }

    public Builder withDefaultMonitors() {
        // This order is the order in which CoreController initializes the monitors, because
        // initializeMonitors walks the list as given.
        addMonitor(new EnvironmentMonitor(context));
        addMonitor(new PerformanceMonitor(context));
        addMonitor(new SharedPreferencesMonitor(context));
        addMonitor(new LogMonitor());
        addMonitor(new HttpMonitor());
        addMonitor(new SQLiteMonitor());
        addMonitor(new ScreenshotMonitor());
        addMonitor(new FileTreeMonitor());
        // Location is the only conditional default, since it depends on declared permissions.
        ensureLocationMonitor();
        return this;
    }

    public Builder addHttpMonitor(HTTPFilter httpFilter) {
        return addMonitor(new HttpMonitor(httpFilter));
    }

    public Builder addLogMonitor(LogMonitor.Filter logFilter) {
        return addMonitor(new LogMonitor(logFilter));
    }

    public Builder addSharedPreferenceMonitor(SharedPreferencesSource sharedFilter) {
        return addMonitor(new SharedPreferencesMonitor(sharedFilter));
    }
}
