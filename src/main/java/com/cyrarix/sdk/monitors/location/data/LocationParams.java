/*
 * Immutable bundle of position and motion values nested under location in LocationData's JSON;
 * LocationData fills it from an Android Location, widening the float accuracy, speed and bearing
 * to double.
 */
package com.cyrarix.sdk.monitors.location.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LocationParams {
    @JsonProperty("coordinate")
    public final Coordinate coordinate;
    @JsonProperty("altitude")
    public final double altitude;
    @JsonProperty("horizontalAccuracy")
    public final double horizontalAccuracy;
    /**
     * Zero when the device runs below Android O, because LocationData cannot read it there.
     */
    @JsonProperty("verticalAccuracy")
    public final double verticalAccuracy;
    @JsonProperty("speed")
    public final double speed;
    @JsonProperty("course")
    public final double bearing;

    public LocationParams(Coordinate coordinate, double altitude, double horizontalAccuracy,
                          double verticalAccuracy, double speed, double bearing) {
        this.coordinate = coordinate;
        this.altitude = altitude;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.speed = speed;
        this.bearing = bearing;
    }
}
