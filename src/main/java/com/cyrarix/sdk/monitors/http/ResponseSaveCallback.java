/*
 * Runs once a response has been written to the cache. On success it sends an http-response event
 * with the tracker id and a copy whose body is emptied, flagged largeBody so the body stays in the
 * cache. A cache failure goes to sendResponseError instead.
 */
package com.cyrarix.sdk.monitors.http;

import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.cache.CacheException;
import com.cyrarix.sdk.monitors.http.event.HttpResponseEvent;

class ResponseSaveCallback implements Cache.Callback<String> {
    public final HttpMonitor monitor;
    public final HttpResponse response;
    public final String trackerId;

    public ResponseSaveCallback(HttpMonitor httpMonitor, HttpResponse httpResponse, String trackerId) {
        monitor = httpMonitor;
        response = httpResponse;
        this.trackerId = trackerId;
    }

    @Override
    public void onError(CacheException exception) {
        HttpMonitor.sendResponseError(monitor, exception, new int[0]);
    }

    @Override
    public void onSuccess(String requestUid) {
        HttpResponse copy = response.withBody(new byte[0]);
        HttpMonitor.sendEvent(monitor, new HttpResponseEvent(trackerId, copy, true), new int[0]);
    }
}
