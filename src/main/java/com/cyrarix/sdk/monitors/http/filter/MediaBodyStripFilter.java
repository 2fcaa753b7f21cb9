/*
 * Clears the body of responses whose Content-Type names image, video, audio or model media by
 * returning withBody of an empty array. Requests always pass through unchanged.
 */
package com.cyrarix.sdk.monitors.http.filter;

import com.cyrarix.sdk.monitors.http.HttpRequest;
import com.cyrarix.sdk.monitors.http.HttpResponse;

import java.util.Map;

public final class MediaBodyStripFilter implements HTTPFilter {
    private boolean isMediaContentType(String contentType) {
        // The prefix test is case-sensitive, so a value such as "Image/png" keeps its body.
        return contentType.startsWith("image/") || contentType.startsWith("video/") ||
                contentType.startsWith("audio/") || contentType.startsWith("model/");
    }

    private String findContentType(Map<String, String> headers) {
        // Header names are compared case-insensitively by scanning every key, and the first match
        // in the map's iteration order wins.
        for (String key : headers.keySet()) {
            if (key.equalsIgnoreCase("Content-Type")) {
                return headers.get(key);
            }
        }
        return null;
    }

    @Override
    public HttpResponse filter(HttpResponse response) {
        if (response == null) {
            return null;
        }

        String contentType = findContentType(response.getHeaders());

        // A missing Content-Type header counts as non-media, so the response is returned as is.
        boolean isMediaContentType = contentType != null && isMediaContentType(contentType);
        return isMediaContentType ? response.withBody(new byte[0]) : response;
    }

    @Override
    public HttpRequest filter(HttpRequest request) {
        return request;
    }
}
