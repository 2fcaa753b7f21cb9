/*
 * Rounds percentages to two decimals; NaN and infinities pass through.
 */
package com.cyrarix.sdk.core.util;

public final class BatteryUtils {

    public static float round(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return Math.round(value * 100f) / 100f;
    }
}
