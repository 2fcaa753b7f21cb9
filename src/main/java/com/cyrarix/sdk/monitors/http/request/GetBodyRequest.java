/*
 * Message registered as "http.get-body" that asks for the stored body of one captured HTTP
 * exchange. requestUid identifies the exchange and httpType picks which side. The answer is a Body
 * whose raw bytes are serialized under the JSON key "bytes".
 */
package com.cyrarix.sdk.monitors.http.request;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.core.message.RequestResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Request("http.get-body")
public class GetBodyRequest implements AnsRequest<GetBodyRequest.Body> {
    /**
     * Expected values of the httpType field: one selects the request body, the other the response
     * body.
     */
    public static final String HTTP_TYPE_REQUEST = "request";
    public static final String HTTP_TYPE_RESPONSE = "response";

    @JsonProperty("requestUid")
    public String requestUid;
    @JsonProperty("httpType")
    public String type;

    @RequestResponse
    public static class Body {
        @JsonProperty("bytes")
        private final byte[] bytes;

        public Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }
}
