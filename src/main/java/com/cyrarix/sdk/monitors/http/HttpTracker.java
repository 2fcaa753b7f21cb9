/*
 * Named entry point that tracked code calls with each request and response. Both track methods
 * hand the object on to the current handler, tagged with this tracker's id. Until setHandler
 * supplies a handler, track calls are dropped with no effect.
 */
package com.cyrarix.sdk.monitors.http;

public final class HttpTracker {

    private final String trackerId;
    /**
     * Mutable and part of equals and hashCode, so a tracker's equality and hash change when
     * setHandler is called.
     */
    private HttpHandler handler;

    private HttpTracker(String trackerId) {
        this.trackerId = trackerId;
    }

    public static HttpTracker create(String trackerId) {
        return new HttpTracker(trackerId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HttpTracker.class != o.getClass()) return false;

        HttpTracker that = (HttpTracker) o;

        if (trackerId != null ? !trackerId.equals(that.trackerId) : that.trackerId != null) {
            return false;
        }
        return handler != null ? handler.equals(that.handler) : that.handler == null;

    }

    @Override
    public int hashCode() {
        int result = trackerId != null ? trackerId.hashCode() : 0;
        result = 31 * result + (handler != null ? handler.hashCode() : 0);
        return result;
    }

    public void setHandler(HttpHandler handler) {
        this.handler = handler;
    }

    public void track(HttpRequest request) {
        if (handler != null) {
            handler.request(trackerId, request);
        }
    }

    public void track(HttpResponse response) {
        if (handler != null) {
            handler.response(trackerId, response);
        }
    }
}
