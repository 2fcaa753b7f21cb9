/*
 * Reads an entry on the cache executor by calling the blocking FileCache.get and passing the bytes
 * to onSuccess; a missing file becomes onError.
 */
package com.cyrarix.sdk.core.cache;

import java.io.File;

class ReadTask extends FileCache.CacheTask<byte[]> {
    public final FileCache cache;

    public ReadTask(FileCache cache, File file, Cache.Callback<byte[]> callback) {
        super(file, callback);
        this.cache = cache;
    }

    @Override
    public void performTask() {
        callback.onSuccess(cache.get(file.getName()));
    }
}
