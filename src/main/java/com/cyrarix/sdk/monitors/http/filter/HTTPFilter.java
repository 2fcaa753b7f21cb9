/*
 * Lets the app change or drop captured HTTP traffic before it is sent; returning null drops it.
 */
package com.cyrarix.sdk.monitors.http.filter;

import com.cyrarix.sdk.monitors.http.HttpRequest;
import com.cyrarix.sdk.monitors.http.HttpResponse;

public interface HTTPFilter {
    HttpRequest filter(HttpRequest request);

    HttpResponse filter(HttpResponse response);
}
