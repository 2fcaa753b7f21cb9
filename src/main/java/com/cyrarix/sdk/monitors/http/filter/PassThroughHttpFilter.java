/*
 * Implements HTTPFilter as a no-op. Both overloads return the object they receive unchanged,
 * including null.
 */
package com.cyrarix.sdk.monitors.http.filter;

import com.cyrarix.sdk.monitors.http.HttpRequest;
import com.cyrarix.sdk.monitors.http.HttpResponse;

public class PassThroughHttpFilter implements HTTPFilter {

    @Override
    public HttpRequest filter(HttpRequest request) {
        return request;
    }

    @Override
    public HttpResponse filter(HttpResponse response) {
        return response;
    }

}
