/*
 * Event payload for one tracked request, serialized by Jackson with the request under "request"
 * and the flag under "large_body". The event name comes from the @Event annotation. Equality and
 * hashing combine both fields, and a null request is allowed.
 */
package com.cyrarix.sdk.monitors.http.event;

import com.cyrarix.sdk.core.message.Event;
import com.cyrarix.sdk.monitors.http.HttpRequest;
import com.fasterxml.jackson.annotation.JsonProperty;

@Event("http-request")
public class HttpRequestEvent {

    @JsonProperty("request")
    private final HttpRequest request;
    /**
     * True when the request was sent with its body replaced by an empty array and the body is kept
     * in the cache, as RequestSaveCallback does.
     */
    @JsonProperty("large_body")
    private final boolean largeBody;

    public HttpRequestEvent(HttpRequest request, boolean largeBody) {
        this.request = request;
        this.largeBody = largeBody;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HttpRequestEvent.class != o.getClass()) return false;

        HttpRequestEvent that = (HttpRequestEvent) o;

        if (largeBody != that.largeBody) return false;
        return request != null ? request.equals(that.request) : that.request == null;

    }

    public HttpRequest getRequest() {
        return request;
    }

    @Override
    public int hashCode() {
        int result = request != null ? request.hashCode() : 0;
        result = 31 * result + (largeBody ? 1 : 0);
        return result;
    }

    public boolean isLargeBody() {
        return largeBody;
    }

    @Override
    public String toString() {
        return "HttpRequestEvent{"
            + "request='" + request + '\''
            + ", largeBody=" + largeBody
            + '}';
    }

}
