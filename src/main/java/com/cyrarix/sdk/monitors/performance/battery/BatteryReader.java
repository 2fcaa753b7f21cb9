/*
 * Reads battery state from the sticky ACTION_BATTERY_CHANGED broadcast, or from an intent of it.
 */
package com.cyrarix.sdk.monitors.performance.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.cyrarix.sdk.core.util.BatteryUtils;
import com.cyrarix.sdk.monitors.performance.model.BatteryData;

public class BatteryReader {
    private final Context context;

    public BatteryReader(Context context) {
        this.context = context.getApplicationContext();
    }

    public BatteryData readBatteryData() {
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return intent == null ? null : parse(intent);
    }

    public BatteryData parse(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        float percent = (level >= 0 && scale > 0) ? BatteryUtils.round(level * 100f / scale) : -1f;
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        float temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        float voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
        return new BatteryData(percent, charging, temperature, voltage);
    }
}
