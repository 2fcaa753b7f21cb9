/*
 * Base for receivers that turn system broadcasts into typed events for a listener. A subclass
 * supplies the intent filter and the intent handling. register wraps this instance in an
 * IntentForwarder and registers it with the application context, so broadcasts flow through the
 * forwarder into onIntent, where the subclass can call the stored listener.
 */
package com.cyrarix.sdk.monitors.performance.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class UpdatesReceiver<T> {
    public Context appContext;
    public UpdatesReceiverListener<T> listener;

    private BroadcastReceiver registeredReceiver;

    public UpdatesReceiver(Context context, UpdatesReceiverListener<T> listener) {
        if (context == null) throw new IllegalArgumentException("CyraRix: context can't be null");
        if (listener == null) throw new IllegalArgumentException("CyraRix: listener can't be null");

        // The application context is kept so the registration does not hold on to a shorter-lived
        // caller context.
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public abstract void onIntent(Intent intent);
    public abstract IntentFilter getIntentFilter();

    public void register() {
        registeredReceiver = new IntentForwarder(this);
        appContext.registerReceiver(registeredReceiver, getIntentFilter());
    }

    public void unregister() {
        if (registeredReceiver != null) {
            try {
                // Failures are swallowed, so unregistering a receiver that is not registered does
                // not throw.
                appContext.unregisterReceiver(registeredReceiver);
            } catch (Exception ignored) {
            }
        }
    }
}
