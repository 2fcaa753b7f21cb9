/*
 * Serves battery data from a cache. start seeds the cache with one direct reading and then
 * registers for updates, and BatteryUpdateListener overwrites the cache on each update. read only
 * returns the cache, so it gives null if start has never run. takeDefault always queries the
 * battery directly.
 */
package com.cyrarix.sdk.monitors.performance;

import android.content.Context;

import com.cyrarix.sdk.monitors.performance.battery.BatteryReceiver;
import com.cyrarix.sdk.monitors.performance.model.BatteryData;
import com.cyrarix.sdk.monitors.performance.receivers.UpdatesReceiver;
import com.cyrarix.sdk.monitors.performance.receivers.UpdatesReceiverListener;

import java.util.concurrent.atomic.AtomicReference;

public class BatteryReader implements DataReader<BatteryData> {
    /**
     * Written by the update listener and read by read, which may run on different threads;
     * AtomicReference makes each set and get atomic and visible.
     */
    private final AtomicReference<BatteryData> cache = new AtomicReference<>();

    private final com.cyrarix.sdk.monitors.performance.battery.BatteryReader batterySource;

    private final UpdatesReceiver<BatteryData> batteryUpdates;
    /**
     * Field initializers run before the constructor body, so the listener already exists when it
     * is passed to BatteryReceiver.
     */
    private final UpdatesReceiverListener listener = new BatteryUpdateListener(this);

    public BatteryReader(Context context) {
        this.batterySource = new com.cyrarix.sdk.monitors.performance.battery.BatteryReader(context);
        this.batteryUpdates = new BatteryReceiver(context, listener, batterySource);
    }

    /**
     * Gives BatteryUpdateListener access to the private cache.
     */
    public static AtomicReference<BatteryData> getCache(BatteryReader reader) {
        return reader.cache;
    }

    public void start() {
        // Seeds the cache before registering, so read has a value even if no update ever arrives.
        cache.set(batterySource.readBatteryData());
        batteryUpdates.register();
    }

    public void stop() {
        batteryUpdates.unregister();
    }

    @Override
    public BatteryData read() {
        return cache.get();
    }

    @Override
    public BatteryData takeDefault() {
        return batterySource.readBatteryData();
    }
}
