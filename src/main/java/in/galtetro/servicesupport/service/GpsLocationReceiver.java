/*
 * Handles the broadcasts it is registered for by checking whether the GPS provider is on. It keeps
 * the static BaseActivity.firstConnect flag as the opposite of that state. It then sends a
 * "GPS_STATUS" broadcast whose boolean extra "status" carries the current state.
 */
package in.galtetro.servicesupport.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import in.galtetro.servicesupport.BaseActivity;

public class GpsLocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // If the system gives back no LocationManager, neither the flag nor the broadcast is
        // updated.
        if(null != manager) {
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The nested checks only write when the value changes, so in effect firstConnect
                // ends up false when GPS is on and true when it is off.
                if (BaseActivity.firstConnect) {
                    BaseActivity.firstConnect = false;
                }
            } else {
                if (!BaseActivity.firstConnect) {
                    BaseActivity.firstConnect = true;
                }
            }
            sendGpsStatus(context, manager);
        }
    }

    public final void sendGpsStatus(final Context context, final LocationManager manager) {
        final Intent gpsIntent = new Intent("GPS_STATUS");
        // The provider is asked again rather than reusing the earlier check, so the broadcast
        // carries the state at send time.
        final boolean gpsStatus = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        gpsIntent.putExtra("status", gpsStatus);
        context.sendBroadcast(gpsIntent);
    }
}
