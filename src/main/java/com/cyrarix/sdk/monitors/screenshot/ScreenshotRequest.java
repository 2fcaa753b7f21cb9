/*
 * Request routed under the name "screenshot". Its Response carries the encoded image bytes, which
 * the capture path produces as JPEG.
 */
package com.cyrarix.sdk.monitors.screenshot;

import com.cyrarix.sdk.core.message.AnsRequest;
import com.cyrarix.sdk.core.message.Request;
import com.cyrarix.sdk.core.message.RequestResponse;

@Request("screenshot")
public class ScreenshotRequest implements AnsRequest<ScreenshotRequest.Response> {

    @RequestResponse
    public static class Response {
        public final byte[] bytes;

        public Response(byte[] bytes) {
            this.bytes = bytes;
        }
    }
}
