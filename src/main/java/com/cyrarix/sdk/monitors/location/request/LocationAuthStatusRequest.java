/*
 * Request named location-monitor.get-auth-status with no parameters, answered by a Response whose
 * boolean is serialized as location, the same key LocationAuthEvent uses for its enabled flag.
 */
package com.cyrarix.sdk.monitors.location.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.core.message.RequestResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("location-monitor.get-auth-status")
public class LocationAuthStatusRequest implements AnsRequest<LocationAuthStatusRequest.Response> {

    @RequestResponse
    public static class Response {
        @JsonProperty("location")
        public boolean isEnable;

        public Response(boolean isEnable) {
            this.isEnable = isEnable;
        }

        public boolean isEnable() {
            return isEnable;
        }
    }
}
