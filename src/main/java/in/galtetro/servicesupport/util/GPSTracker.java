/*
 * Background service that follows the device's position through LocationManager and keeps the
 * latest fix in static fields, where request headers and saved records read it. location and
 * lastLocation are the same fix under the two names the code reads; the coordinates read 0.0 until
 * a fix arrives.
 */
package in.galtetro.servicesupport.util;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GPSTracker extends Service implements LocationListener {
    public static final long MIN_TIME_MS = 60_000L;
    public static final float MIN_DISTANCE_M = 10f;

    public static Location location;
    public static Location lastLocation;

    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (locationManager == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return START_STICKY;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && location == null) {
                    onLocationChanged(known);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location fix) {
        location = fix;
        lastLocation = fix;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public static double getLatitude() {
        return location == null ? 0.0 : location.getLatitude();
    }

    public static double getLongitude() {
        return location == null ? 0.0 : location.getLongitude();
    }

    /** The first address line the Geocoder finds for the fix; "" when there is none. */
    public static String getAddress(Location fix, Context context) {
        if (fix == null || !Geocoder.isPresent()) {
            return "";
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getAddressLine(0) == null) {
                return "";
            }
            return addresses.get(0).getAddressLine(0);
        } catch (IOException e) {
            return "";
        }
    }

    public static String getLocationDetail(Location fix, Context context) {
        return getAddress(fix, context);
    }
}
