/*
 * Wraps one EnvironmentInfo under the JSON key info, and the Event annotation tags the class with
 * the name env-info-updated.
 */
package com.cyrarix.sdk.monitors.environment.event;

import com.cyrarix.sdk.core.message.Event;
import com.cyrarix.sdk.monitors.environment.request.EnvironmentInfo;
import com.fasterxml.jackson.annotation.JsonProperty;

@Event("env-info-updated")
public class EnvironmentEvent {
    @JsonProperty("info")
    public final EnvironmentInfo info;

    public EnvironmentEvent(EnvironmentInfo info) {
        this.info = info;
    }
}
