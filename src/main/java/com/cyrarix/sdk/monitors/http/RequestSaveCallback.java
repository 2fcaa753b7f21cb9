/*
 * Runs once a request has been written to the cache. On success it sends an http-request event
 * holding a copy with an empty body and largeBody true, so the body stays in the cache. On failure
 * it reports the exception through sendRequestError.
 */
package com.cyrarix.sdk.monitors.http;

import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.cache.CacheException;
import com.cyrarix.sdk.monitors.http.event.HttpRequestEvent;

class RequestSaveCallback implements Cache.Callback<String> {
    public final HttpMonitor monitor;
    public final HttpRequest request;

    @Override
    public void onError(CacheException exception) {
        HttpMonitor.sendRequestError(monitor, exception, new int[0]);
    }

    @Override
    public void onSuccess(String requestUid) {
        HttpRequest copy = request.withBody(new byte[0]);
        HttpMonitor.sendEvent(monitor, new HttpRequestEvent(copy, true), new int[0]);
    }

    public RequestSaveCallback(HttpMonitor httpMonitor, HttpRequest httpRequest) {
        monitor = httpMonitor;
        request = httpRequest;
    }
}
