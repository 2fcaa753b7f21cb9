/*
 * Request named location-monitor.stop-mocking with no parameters; its nested Response reports the
 * outcome as a single success flag, in the same shape as the other location requests.
 */
package com.cyrarix.sdk.monitors.location.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.core.message.RequestResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("location-monitor.stop-mocking")
public class StopMockingRequest implements AnsRequest<StopMockingRequest.Response> {

    @RequestResponse
    public static class Response {
        @JsonProperty("success")
        public boolean status;

        public Response(boolean status) {
            this.status = status;
        }
    }

}
