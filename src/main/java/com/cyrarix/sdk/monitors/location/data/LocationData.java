/*
 * Converts an Android Location into the JSON payload shared by the location-updated event and the
 * update-location response. Position, accuracy, speed and bearing are flattened into
 * LocationParams, the fix time is formatted as text, and mock status is derived from the
 * location's extras.
 */
package com.cyrarix.sdk.monitors.location.data;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LocationData {
    @JsonProperty("location")
    public final LocationParams locationParams;
    @JsonProperty("timestamp")
    public final String time;
    @JsonProperty("mockID")
    public final String mockId;
    @JsonProperty("mock")
    public final boolean isMocked;

    public LocationData(Location location) {
        locationParams = new LocationParams(
                new Coordinate(location.getLatitude(), location.getLongitude()),
                location.getAltitude(),
                location.getAccuracy(),
                // verticalAccuracy can be obtained only for Android Oreo
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? location.getVerticalAccuracyMeters() : 0.0f,
                location.getSpeed(),
                location.getBearing()
        );
        // Uses the fix's own time in epoch milliseconds, not the current time, formatted in the
        // device's default locale and time zone with a numeric zone offset.
        time = parseTime(location.getTime());

        Bundle extras = location.getExtras();
        if (extras != null) {
            mockId = extras.getString("mockID");
            // Any mockID key counts as mocked, even with a null value; locations built by
            // MockLocationRequest.createMockLocation always carry that key.
            isMocked = extras.containsKey("mockID")
                    || extras.getBoolean("mockLocation", false);
        } else {
            mockId = null;
            isMocked = false;
        }
    }

    private String parseTime(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
        return dateFormat.format(new Date(millis));
    }
}
