/*
 * Battery state from the sticky ACTION_BATTERY_CHANGED broadcast: charge in percent, whether it is
 * charging, temperature in degrees Celsius and voltage in volts.
 */
package com.cyrarix.sdk.monitors.performance.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class BatteryData {
    @JsonProperty("level")
    public final float level;
    @JsonProperty("charging")
    public final boolean charging;
    @JsonProperty("temperature")
    public final float temperature;
    @JsonProperty("voltage")
    public final float voltage;

    public BatteryData(float level, boolean charging, float temperature, float voltage) {
        this.level = level;
        this.charging = charging;
        this.temperature = temperature;
        this.voltage = voltage;
    }
}
