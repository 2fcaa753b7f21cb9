/*
 * Event announcing whether location tracking is enabled, sent under the tracking-status-updated
 * name with the flag serialized as location.
 */
package com.cyrarix.sdk.monitors.location.event;

import com.cyrarix.sdk.core.message.Event;
import com.fasterxml.jackson.annotation.JsonProperty;

@Event("tracking-status-updated")
public class LocationAuthEvent {
    @JsonProperty("location")
    private boolean isEnable;

    public LocationAuthEvent(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
