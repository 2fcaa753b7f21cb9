/*
 * Deletes every file in the cache directory on the cache executor, then reports success with null;
 * here the task's file is the directory itself.
 */
package com.cyrarix.sdk.core.cache;

import java.io.File;

class ClearTask extends FileCache.CacheTask<Void> {
    public final FileCache cache;

    public ClearTask(FileCache cache, File cacheDir, Cache.Callback<Void> callback) {
        super(cacheDir, callback);
        this.cache = cache;
    }

    @Override
    public void performTask() {
        for (String name : file.list()) {
            FileCache.deleteFile(FileCache.getCacheFile(cache, name));
        }
        callback.onSuccess(null);
    }
}
