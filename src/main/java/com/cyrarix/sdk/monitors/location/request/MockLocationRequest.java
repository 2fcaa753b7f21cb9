/*
 * Holds a mock fix received as JSON and turns it into an Android Location for a tracker to inject.
 * Jackson fills the public fields from the request keys, and createMockLocation then copies them
 * onto a new Location and parses the timestamp text. It tags the result with mockID in its extras
 * and, on Android O and later, adds vertical accuracy and fixed bearing and speed accuracies. The
 * nested Response reports success.
 */
package com.cyrarix.sdk.monitors.location.request;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.core.message.RequestResponse;
import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Request("location-monitor.enable-mock")
public class MockLocationRequest implements AnsRequest<MockLocationRequest.Response> {
    /**
     * Extras key that LocationData and FusedLocationTracker read back to mark and recognise mocked
     * fixes.
     */
    public static final String MOCK_ID = "mockID";
    public final float DEFAULT_BEARING_ACCURACY_DEGREES = 0.1f;
    public final float DEFAULT_SPEED_ACCURACY_METERS_PER_SECOND = 0.01f;

    @JsonProperty("latitude")
    public float lat;
    @JsonProperty("longitude")
    public float lng;
    @JsonProperty("altitude")
    public float altitude;
    @JsonProperty("horizontalAccuracy")
    public float horisontalAccurancy;

    @JsonProperty("timestamp")
    public String date;
    @JsonProperty("verticalAccuracy")
    public float verticalAccuracy;
    @JsonProperty("speed")
    public float speed;
    @JsonProperty("course")
    public float bearing;

    @JsonProperty("mockID")
    public String mockProviderId;

    /**
     * Parses the timestamp text with a numeric zone offset in the default locale; any failure,
     * including a null or malformed string, is logged and falls back to the current time, so a
     * mock fix always gets a time.
     */
    private long parseDate(String date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
            return dateFormat.parse(date).getTime();
        } catch (Exception e) {
            CyrarixLogger.d("Cannot parse request timestamp.");
            CyrarixLogger.e(e);
            return System.currentTimeMillis();
        }
    }

    public Location createMockLocation(String providerName) {
        Location mockLocation = new Location(providerName);
        mockLocation.setLatitude(lat);
        mockLocation.setLongitude(lng);
        mockLocation.setAccuracy(horisontalAccurancy);
        mockLocation.setAltitude(altitude);
        mockLocation.setSpeed(speed);
        mockLocation.setBearing(bearing);
        mockLocation.setTime(parseDate(date));

        Bundle bundle = new Bundle();
        // Put even when mockProviderId is null, so the presence of the key alone makes
        // LocationData report the fix as mocked.
        bundle.putString(MOCK_ID, mockProviderId);
        mockLocation.setExtras(bundle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mockLocation.setVerticalAccuracyMeters(verticalAccuracy);
            mockLocation.setBearingAccuracyDegrees(DEFAULT_BEARING_ACCURACY_DEGREES);
            mockLocation.setSpeedAccuracyMetersPerSecond(DEFAULT_SPEED_ACCURACY_METERS_PER_SECOND);
        }

        // Stamps the fix with the current time since boot, giving it a monotonic timestamp
        // alongside the wall-clock time.
        mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());

        return mockLocation;
    }

    @RequestResponse
    public static class Response {
        @JsonProperty("success")
        public boolean status;

        public Response(boolean status) {
            this.status = status;
        }
    }

}
