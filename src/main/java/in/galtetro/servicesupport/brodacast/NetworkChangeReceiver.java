/*
 * Reports connectivity to a listener supplied at construction, checking the active network again
 * each time a broadcast arrives; the static check can also be used on its own.
 */
package in.galtetro.servicesupport.brodacast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public ConnectivityListener listener;

    // Interface for callback
    public interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }

    // Constructor to set the callback
    public NetworkChangeReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. A missing
     * ConnectivityManager counts as disconnected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork;
        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        } else {
            activeNetwork = null;
        }
        return activeNetwork != null && (activeNetwork.isConnectedOrConnecting());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = isNetworkConnected(context);

        // The listener given to the constructor must be non-null, or this call throws.
        listener.onConnectivityChanged(isConnected);
    }
}
