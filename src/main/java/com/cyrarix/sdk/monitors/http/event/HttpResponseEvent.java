/*
 * Event payload for one tracked response, serialized by Jackson under the keys tracker, response
 * and large_body, with the event name taken from the @Event annotation. The tracker id lets the
 * receiver tell which HttpTracker reported the response. Equality and hashing are by value over
 * all three fields, and each field except the flag may be null.
 */
package com.cyrarix.sdk.monitors.http.event;

import com.cyrarix.sdk.core.message.Event;
import com.cyrarix.sdk.monitors.http.HttpResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

@Event("http-response")
public class HttpResponseEvent {

    @JsonProperty("tracker")
    private final String trackerId;
    @JsonProperty("response")
    private final HttpResponse response;
    /**
     * ResponseSaveCallback sets this true when the response it sends has had its body replaced
     * with an empty array while the body stays in the cache.
     */
    @JsonProperty("large_body")
    private final boolean largeBody;

    public HttpResponseEvent(String trackerId, HttpResponse response, boolean largeBody) {
        this.trackerId = trackerId;
        this.response = response;
        this.largeBody = largeBody;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HttpResponseEvent.class != o.getClass()) return false;

        HttpResponseEvent that = (HttpResponseEvent) o;

        if (largeBody != that.largeBody) return false;
        if (trackerId != null ? !trackerId.equals(that.trackerId) : that.trackerId != null) {
            return false;
        }
        return response != null ? response.equals(that.response) : that.response == null;

    }

    public HttpResponse getResponse() {
        return response;
    }

    public String getTrackerId() {
        return trackerId;
    }

    @Override
    public int hashCode() {
        int result = trackerId != null ? trackerId.hashCode() : 0;
        result = 31 * result + (response != null ? response.hashCode() : 0);
        result = 31 * result + (largeBody ? 1 : 0);
        return result;
    }

    public boolean isLargeBody() {
        return largeBody;
    }

    @Override
    public String toString() {
        return "HttpResponseEvent{"
            + "trackerId='" + trackerId + '\''
            + ", response=" + response
            + ", largeBody=" + largeBody
            + '}';
    }
}
