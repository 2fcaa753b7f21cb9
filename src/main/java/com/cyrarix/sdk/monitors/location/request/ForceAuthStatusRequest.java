/*
 * Request named location-monitor.force-permissions, carrying no parameters; its nested Response,
 * tied to it through AnsRequest, reports the outcome as a single success flag in JSON.
 */
package com.cyrarix.sdk.monitors.location.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.core.message.RequestResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("location-monitor.force-permissions")
public class ForceAuthStatusRequest implements AnsRequest<ForceAuthStatusRequest.Response> {

    @RequestResponse
    public static class Response {
        @JsonProperty("success")
        public boolean status;

        public Response(boolean status) {
            this.status = status;
        }
    }
}
