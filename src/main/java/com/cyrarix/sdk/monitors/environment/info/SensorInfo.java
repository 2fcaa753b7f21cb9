/*
 * Records which hardware features the device reports as eleven booleans serialized under JSON
 * keys: radios, motion and pressure sensors, cameras and location sources. The private constructor
 * is reached only through the nested Builder. Its chainable setters fill fields, and its build
 * hands them across in a fixed positional order. A feature whose setter is never called defaults
 * to false, so it is reported as absent rather than unknown.
 */
package com.cyrarix.sdk.monitors.environment.info;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("FieldCanBeLocal")
public class SensorInfo {

    /**
     * The JSON key is hasNFC while the field is hasNfc. Consumers see only the key, so renaming
     * the field leaves the output unchanged, but changing the annotation does not.
     */
    @JsonProperty("hasNFC")
    private boolean hasNfc;

    @JsonProperty("hasBluetooth")
    private boolean hasBluetooth;

    @JsonProperty("hasAccelerometer")
    private boolean hasAccelerometer;

    @JsonProperty("hasBarometer")
    private boolean hasBarometer;

    @JsonProperty("hasCompass")
    private boolean hasCompass;

    @JsonProperty("hasGyroscope")
    private boolean hasGyroscope;

    @JsonProperty("hasCamera")
    private boolean hasCamera;

    @JsonProperty("hasFlash")
    private boolean hasFlash;

    @JsonProperty("hasFrontCamera")
    private boolean hasFrontCamera;

    /**
     * GPS and network location are separate flags, so either can be true without the other.
     */
    @JsonProperty("hasGps")
    private boolean hasGps;

    @JsonProperty("hasNetworkLoc")
    private boolean hasNetworkLoc;

    /**
     * Eleven booleans in a row: a swapped pair still compiles and silently mislabels two features,
     * so build must pass arguments in exactly this order.
     */
    private SensorInfo(boolean hasNfc, boolean hasBluetooth, boolean hasAccelerometer, boolean hasBarometer, boolean hasCompass, boolean hasGyroscope, boolean hasCamera, boolean hasFlash, boolean hasFrontCamera, boolean hasGps, boolean hasNetworkLoc) {
        this.hasNfc = hasNfc;
        this.hasBluetooth = hasBluetooth;
        this.hasAccelerometer = hasAccelerometer;
        this.hasBarometer = hasBarometer;
        this.hasCompass = hasCompass;
        this.hasGyroscope = hasGyroscope;
        this.hasCamera = hasCamera;
        this.hasFlash = hasFlash;
        this.hasFrontCamera = hasFrontCamera;
        this.hasGps = hasGps;
        this.hasNetworkLoc = hasNetworkLoc;
    }

    /**
     * Each setter writes only its own flag, so the order in which HardwareReader calls them does
     * not matter. Only the argument order inside build does.
     */
    public static class Builder {
        private boolean hasNfc;
        private boolean hasBluetooth;
        private boolean hasAccelerometer;
        private boolean hasBarometer;
        private boolean hasCompass;
        private boolean hasGyroscope;
        private boolean hasCamera;
        private boolean hasFlash;
        private boolean hasFrontCamera;
        private boolean hasGps;
        private boolean hasNetworkLoc;

        public Builder setHasAccelerometer(boolean hasAccelerometer) {
            this.hasAccelerometer = hasAccelerometer;
            return this;
        }

        public Builder setHasBarometer(boolean hasBarometer) {
            this.hasBarometer = hasBarometer;
            return this;
        }

        public Builder setHasBluetooth(boolean hasBluetooth) {
            this.hasBluetooth = hasBluetooth;
            return this;
        }

        public Builder setHasCamera(boolean hasCamera) {
            this.hasCamera = hasCamera;
            return this;
        }

        public Builder setHasFrontCamera(boolean hasFrontCamera) {
            this.hasFrontCamera = hasFrontCamera;
            return this;
        }

        public Builder setHasCompass(boolean hasCompass) {
            this.hasCompass = hasCompass;
            return this;
        }

        public Builder setHasFlash(boolean hasFlash) {
            this.hasFlash = hasFlash;
            return this;
        }

        public Builder setHasGps(boolean hasGps) {
            this.hasGps = hasGps;
            return this;
        }

        public Builder setHasGyroscope(boolean hasGyroscope) {
            this.hasGyroscope = hasGyroscope;
            return this;
        }

        public Builder setHasNfc(boolean hasNfc) {
            this.hasNfc = hasNfc;
            return this;
        }

        public Builder setHasNetworkLoc(boolean hasNetworkLoc) {
            this.hasNetworkLoc = hasNetworkLoc;
            return this;
        }

        /**
         * Each call creates a new SensorInfo from the current flags, so setter calls made
         * afterwards affect only later builds.
         */
        public SensorInfo build() {
            return new SensorInfo(
                hasNfc,
                hasBluetooth,
                hasAccelerometer,
                hasBarometer,
                hasCompass,
                hasGyroscope,
                hasCamera,
                hasFlash,
                hasFrontCamera,
                hasGps,
                hasNetworkLoc
            );
        }
    }

}
