/*
 * Stores each entry as a file named by its key, in a per-name directory under the app's cache
 * directory that is created on first use. Saves, removes, clears and callback reads are wrapped in
 * CacheTask subclasses and run one at a time on a private single-thread executor, so they complete
 * in the order they were submitted. The blocking get and list run on the caller's thread. Checked
 * failures are rethrown unchecked via Lombok.sneakyThrow, and inside tasks they become onError
 * calls.
 */
package com.cyrarix.sdk.core.cache;

import android.content.Context;

import com.cyrarix.sdk.core.util.NamedThreadFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Lombok;

final class FileCache implements Cache {

    /**
     * Holds the directory once getCacheDirectory has built it; first access is guarded by
     * synchronizing on this reference.
     */
    private final AtomicReference<File> dirRef = new AtomicReference<>();

    private final Context context;

    private final Executor executor;

    private final String cacheName;

    public FileCache(Context context, String cacheName) {
        this.context = context;
        this.cacheName = cacheName;
        // A single thread, so tasks submitted from any thread run strictly in order; each
        // FileCache owns its own thread.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("cyrarix.cache"));
    }

    public static void deleteFile(File file) {
        deleteFileOrThrow(file);
    }

    /**
     * A missing file counts as success. Only a failed delete of an existing file throws, and it is
     * rethrown unchecked so callers need not declare CacheException.
     */
    private static void deleteFileOrThrow(final File file) {
        try {
            if (file.exists()) {
                if (!file.delete()) {
                    throw new CacheException("Couldn't delete existing file " + file);
                }
            }
        } catch (Throwable r) {
            throw Lombok.sneakyThrow(r);
        }
    }

    @Override
    public void clear(final Callback<Void> cacheCallback) {
        Runnable task = new ClearTask(this, getCacheDirectory(), cacheCallback);
        executor.execute(task);
    }

    @Override
    public byte[] get(String name) {
        try {
            File file = getFile(name);

            // Checking first gives a CacheException naming the file, rather than the IOException
            // that opening the stream would raise.
            if (!file.exists()) {
                throw new CacheException("File " + file + " doesn't exist");
            }

            byte[] result = null;

            ByteArrayOutputStream output = new ByteArrayOutputStream();

            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);

                final byte[] buffer = new byte[4096];
                int n;
                // Copies in 4096-byte chunks until read returns -1; for example, a 10000-byte file
                // is read as 4096, 4096 and 1808 bytes.
                while (-1 != (n = inputStream.read(buffer))) {
                    output.write(buffer, 0, n);
                }

                result = output.toByteArray();
            } catch (IOException e) {
                throw new CacheException(e);
            } finally {
                try {
                    output.close();

                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    throw new CacheException(e);
                }
            }

            return result;
        } catch (Throwable r) {
            throw Lombok.sneakyThrow(r);
        }
    }

    @Override
    public List<String> list() {
        // Runs on the caller's thread and returns the directory's file names, which are the entry
        // keys.
        return Arrays.asList(getCacheDirectory().list());
    }

    @Override
    public void remove(String name, final Callback<String> cacheCallback) {
        // The File is resolved now on the caller's thread and deleted later on the executor.
        Runnable task = new DeleteTask(this, getFile(name), cacheCallback);
        executor.execute(task);
    }

    @Override
    public void save(String name, byte[] data, final Callback<String> cacheCallback) {
        Runnable task = new SaveTask(this, getFile(name), cacheCallback, data);
        executor.execute(task);
    }

    public static File getCacheFile(FileCache cache, String name) {
        return cache.getFile(name);
    }

    private File getFile(String name) {
        return new File(getCacheDirectory(), name);
    }

    private File getCacheDirectory() {
        // The lock stops two threads from both building the directory on first use; later calls
        // return the stored value.
        synchronized (dirRef) {
            File dir = dirRef.get();
            if (null == dir) {
                // The layout is <cache dir>/cyrarix/<cacheName>; mkdirs also creates the shared
                // cyrarix parent if it is missing.
                dir = new File(new File(context.getCacheDir(), "cyrarix"), cacheName);
                dir.mkdirs();

                dirRef.set(dir);
            }

            return dir;
        }
    }

    @Override
    public void get(String name, Callback<byte[]> cacheCallback) {
        Runnable task = new ReadTask(this, getFile(name), cacheCallback);
        executor.execute(task);
    }

    /**
     * Base class for queued operations. run() calls performTask and routes any CacheException, or
     * any other Exception wrapped in one, to the callback's onError instead of letting it kill the
     * executor thread.
     */
    public abstract static class CacheTask<T> implements Runnable {
        public final Callback<T> callback;
        public final File file;

        public CacheTask(File file, Callback<T> callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                performTask();
            } catch (CacheException e) {
                callback.onError(e);
            } catch (Exception e) {
                callback.onError(new CacheException(e));
            }
        }

        public abstract void performTask() throws CacheException;
    }
}
