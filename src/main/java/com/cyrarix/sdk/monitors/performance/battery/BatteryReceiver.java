/*
 * Turns each ACTION_BATTERY_CHANGED broadcast into BatteryData for the listener.
 */
package com.cyrarix.sdk.monitors.performance.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyrarix.sdk.monitors.performance.model.BatteryData;
import com.cyrarix.sdk.monitors.performance.receivers.UpdatesReceiver;
import com.cyrarix.sdk.monitors.performance.receivers.UpdatesReceiverListener;

public class BatteryReceiver extends UpdatesReceiver<BatteryData> {
    private final BatteryReader reader;

    public BatteryReceiver(Context context, UpdatesReceiverListener<BatteryData> listener, BatteryReader reader) {
        super(context, listener);
        this.reader = reader;
    }

    @Override
    public void onIntent(Intent intent) {
        listener.onEvent(reader.parse(intent));
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    }
}
