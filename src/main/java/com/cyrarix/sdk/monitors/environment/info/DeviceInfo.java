/*
 * Holds one snapshot of device identity and clock data as nine strings, and Jackson serializes
 * each string under the JSON key its field annotation gives. Values are fixed at construction. The
 * nested Builder gathers them one setter at a time and passes them in order to the constructor in
 * build. Anything a caller never sets stays null in the Builder and reaches the result as null.
 */
package com.cyrarix.sdk.monitors.environment.info;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("FieldCanBeLocal")
public class DeviceInfo {

    /**
     * DeviceInfoReader formats this as yyyy-MM-dd HH:mm:ss with no zone in the text, so timeZone
     * is needed to read it as an instant.
     */
    @JsonProperty("date")
    private final String date;

    @JsonProperty("timeZone")
    private final String timeZone;

    @JsonProperty("manufacturer")
    private final String manufacturer;

    @JsonProperty("model")
    private final String model;

    @JsonProperty("product")
    private final String product;

    /**
     * The integer SDK level as text, e.g. 30 becomes "30".
     */
    @JsonProperty("apiLevel")
    private final String apiLevel;

    @JsonProperty("osVersion")
    private final String osVersion;

    @JsonProperty("serialNumber")
    private final String serialNumber;

    @JsonProperty("secureId")
    private final String secureId;

    /**
     * Every parameter is a String, so a swapped argument in Builder.build still compiles but puts
     * a value under the wrong JSON key; keep both orders identical.
     */
    public DeviceInfo(String date, String timeZone, String manufacturer, String model, String product, String apiLevel,
                      String osVersion, String serialNumber, String secureId) {
        this.date = date;
        this.timeZone = timeZone;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.apiLevel = apiLevel;
        this.osVersion = osVersion;
        this.serialNumber = serialNumber;
        this.secureId = secureId;
    }

    /**
     * Each setter overwrites its field and returns the same Builder, so calls chain. One Builder
     * can serve many build calls, and each call makes a new DeviceInfo from the values current at
     * that moment.
     */
    public static class Builder {
        private String date;
        private String timeZone;

        private String manufacturer;
        private String model;
        private String product;
        private String apiLevel;
        private String osVersion;
        private String serialNumber;
        private String secureId;

        public Builder setApiLevel(String apiLevel) {
            this.apiLevel = apiLevel;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder setSecureId(String secureId) {
            this.secureId = secureId;
            return this;
        }

        public Builder setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        public Builder setTimeZone(String timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        /**
         * Passes the nine values in the constructor's order: date, timeZone, manufacturer, model,
         * product, apiLevel, osVersion, serialNumber, secureId.
         */
        public DeviceInfo build() {
            return new DeviceInfo(
                date,
                timeZone,
                manufacturer,
                model,
                product,
                apiLevel,
                osVersion,
                serialNumber,
                secureId
            );
        }
    }

}
