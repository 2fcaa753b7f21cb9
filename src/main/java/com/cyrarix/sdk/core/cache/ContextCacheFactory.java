/*
 * Makes file-backed caches under an Android Context's cache directory; each make call builds a new
 * FileCache with its own executor thread.
 */
package com.cyrarix.sdk.core.cache;

import android.content.Context;

public final class ContextCacheFactory implements CacheFactory {

    private final Context context;

    public ContextCacheFactory(Context context) {
        this.context = context;
    }

    @Override
    public Cache make(String name) {
        return new FileCache(context, name);
    }
}
