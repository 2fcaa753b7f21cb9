/*
 * Callback for cache operations that return nothing: success needs no action, and any failure is
 * handed to the monitor's sendError.
 */
package com.cyrarix.sdk.monitors.http;

import com.cyrarix.sdk.core.cache.Cache;
import com.cyrarix.sdk.core.cache.CacheException;

class CacheClearCallback implements Cache.Callback<Void> {
    public final HttpMonitor monitor;

    public CacheClearCallback(HttpMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onError(CacheException exception) {
        HttpMonitor.sendError(monitor, exception, new int[0]);
    }

    @Override
    public void onSuccess(Void result) {}
}
