/*
 * Tracks device connectivity through the Android connectivity-change broadcast. The constructor
 * registers a receiver. On each broadcast, the receiver checks the active network and calls the
 * subscribed listener's onConnected or onDisconnected. isConnected asks ConnectivityManager
 * directly instead of caching broadcast results.
 */
package com.cyrarix.sdk.core.connection.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityNetworkService implements NetworkService {

    private final ConnectivityReceiver receiver;

    public ConnectivityNetworkService(Context context) {
        receiver = new ConnectivityReceiver(context);
        // Nothing in this class unregisters the receiver, so it stays registered on the given
        // context.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public boolean isConnected() {
        return receiver.isConnected();
    }

    @Override
    public void subscribe(NetworkConnectionListener networkListener) {
        // Only one listener is held, so a second subscribe replaces the first.
        receiver.setListener(networkListener);
    }

    public static final class ConnectivityReceiver extends BroadcastReceiver {

        private final ConnectivityManager connectivityManager;
        private NetworkConnectionListener listener;

        public ConnectivityReceiver(Context context) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        public void setListener(NetworkConnectionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before subscribe are dropped and not replayed later.
            if (listener == null) {
                return;
            }

            // Each broadcast reports the state at delivery time, so two broadcasts in a row can
            // call onConnected twice.
            if (isConnected()) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }

        public boolean isConnected() {
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A network that is still connecting counts as connected.
                return networkInfo != null && networkInfo.isConnectedOrConnecting();
            }
            // Without a ConnectivityManager, the device is always reported offline.
            return false;
        }
    }

}
