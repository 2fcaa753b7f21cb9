/*
 * Receives each pushed battery update and stores it in the owning reader's cache, so that reader's
 * next read returns the latest value without querying the battery itself.
 */
package com.cyrarix.sdk.monitors.performance;

import com.cyrarix.sdk.monitors.performance.model.BatteryData;
import com.cyrarix.sdk.monitors.performance.receivers.UpdatesReceiverListener;

class BatteryUpdateListener implements UpdatesReceiverListener<BatteryData> {
    public final BatteryReader batteryReader;

    public BatteryUpdateListener(BatteryReader batteryReader) {
        this.batteryReader = batteryReader;
    }

    @Override
    public void onEvent(BatteryData data) {
        BatteryReader.getCache(batteryReader).set(data);
    }
}
