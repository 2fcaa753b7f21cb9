/*
 * Deletes one entry's file on the cache executor if it exists, then reports the entry name; a
 * failed delete reaches onError through CacheTask.run.
 */
package com.cyrarix.sdk.core.cache;

import java.io.File;

class DeleteTask extends FileCache.CacheTask<String> {
    public final FileCache cache;

    public DeleteTask(FileCache cache, File file, Cache.Callback<String> callback) {
        super(file, callback);
        this.cache = cache;
    }

    @Override
    public void performTask() {
        FileCache.deleteFile(file);
        callback.onSuccess(file.getName());
    }
}
