/*
 * Checked exception that cache operations report through Callback.onError.
 */
package com.cyrarix.sdk.core.cache;

public final class CacheException extends Exception {

    public CacheException(String msg) {
        super(msg);
    }

    public CacheException(Throwable r) {
        super(r);
    }

}
