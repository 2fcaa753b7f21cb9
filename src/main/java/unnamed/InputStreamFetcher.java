/*
 * Wraps a raw InputStream in a Glide RecyclableBufferedInputStream that uses a shared
 * ArrayPool, and hands that one buffered stream out as the fetcher's data. The constructor
 * marks the start of the stream. rewindAndGet rewinds to that mark before returning the same object,
 * and cleanup calls release on it. The nested factory builds one fetcher per incoming stream, and every
 * fetcher it builds shares the factory's pool.
 */
package unnamed;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamFetcher implements DataRewinder<InputStream> {
    public final RecyclableBufferedInputStream recyclableBufferedInputStream;

    public InputStreamFetcher(InputStream inputStream, ArrayPool byteArrayPool) {
        this.recyclableBufferedInputStream = new RecyclableBufferedInputStream(inputStream, byteArrayPool);
        // Allow rewinding over the first 5 MiB of the stream
        this.recyclableBufferedInputStream.mark(5242880);
    }

    @Override
    public void cleanup() {
        this.recyclableBufferedInputStream.release();
    }

    @Override
    public InputStream rewindAndGet() throws IOException {
        // Rewinds to the mark placed in the constructor, so every load starts from the first byte.
        // This can throw IOException if more than the mark limit has been read since the mark.
        this.recyclableBufferedInputStream.reset();
        return this.recyclableBufferedInputStream;
    }

    public static final class InputStreamFetcherFactory implements DataRewinder.Factory<InputStream> {
        public final ArrayPool byteArrayPool;

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        public InputStreamFetcherFactory(ArrayPool byteArrayPool) {
            this.byteArrayPool = byteArrayPool;
        }

        @Override
        public DataRewinder<InputStream> build(InputStream inputStream) {
            return new InputStreamFetcher(inputStream, this.byteArrayPool);
        }
    }
}
