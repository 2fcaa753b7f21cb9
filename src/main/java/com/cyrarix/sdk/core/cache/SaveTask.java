/*
 * Writes one cache entry on the cache executor: it deletes any existing file, creates a fresh one,
 * writes the bytes, and reports the file name.
 */
package com.cyrarix.sdk.core.cache;

import java.io.File;
import java.io.FileOutputStream;

import lombok.SneakyThrows;

class SaveTask extends FileCache.CacheTask<String> {
    public final FileCache cache;
    public final byte[] data;

    public SaveTask(FileCache cache, File file, Cache.Callback<String> callback, byte[] data) {
        super(file, callback);
        this.cache = cache;
        this.data = data;
    }

    @Override
    @SneakyThrows
    public void performTask() {
        FileCache.deleteFile(file);
        // The file was just deleted, so false here means creation failed; the exception reaches
        // onError through CacheTask.run.
        if (!file.createNewFile()) {
            throw new CacheException("Couldn't create a file " + file);
        }

        FileOutputStream outStream = null;
        try {
            // IOExceptions from open, write or close escape undeclared via @SneakyThrows, and
            // CacheTask.run wraps them in a CacheException.
            outStream = new FileOutputStream(file);
            outStream.write(data);

            callback.onSuccess(file.getName());
        } finally {
            if (null != outStream) {
                outStream.close();
            }
        }
    }
}
