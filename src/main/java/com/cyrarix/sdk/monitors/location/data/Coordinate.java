/*
 * Immutable latitude and longitude pair, written to JSON under the names latitude and longitude;
 * LocationParams nests it as its coordinate.
 */
package com.cyrarix.sdk.monitors.location.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Coordinate {
    @JsonProperty("latitude")
    public final double lat;
    @JsonProperty("longitude")
    public final double lng;

    public Coordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
