/*
 * Holds the location request interval and minimum distance; builder() wraps one instance and
 * build() returns that same instance, and because there are no setters every build yields an
 * interval of 1000 ms and a minimum distance of 0.
 */
package com.cyrarix.sdk.monitors.location.tracker;

public class LocationRequestSettings {

    public static class LocationSettingsBuilder {
        private LocationRequestSettings config;

        private LocationSettingsBuilder() {
            config = new LocationRequestSettings();
        }

        public LocationRequestSettings build() {
            return config;
        }

    }

    public static LocationSettingsBuilder builder() {
        return new LocationSettingsBuilder();
    }

    private long intervalMillis = 1000;
    private float minDistance;

    private LocationRequestSettings() {}

    public float getMinDistance() {
        return minDistance;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }
}
