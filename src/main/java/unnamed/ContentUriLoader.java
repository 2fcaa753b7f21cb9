/*
 * Loads content from a Uri as an InputStream, accepting only the sizes that MediaStoreUtil.isThumbnailSize allows and only
 * the uris that MediaStoreUtil.isMediaStoreImageUri allows; the nested factory builds a loader for each request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class ContentUriLoader implements ModelLoader<Uri, InputStream> {
    public final Context context;


    public ContentUriLoader(Context context) {
        // Keeps the application context rather than the caller's context, so the loader does not
        // hold on to a shorter-lived one.
        this.context = context.getApplicationContext();
    }

    // Builds the load data for the uri when the requested size is accepted
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // When the size is refused the result is null, not empty load data.
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            return new ModelLoader.LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }
        return null;
    }

    // Whether this loader can handle the uri
    @Override
    public boolean handles(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory unused) {
            // The argument is ignored, and every call returns a new loader built from the stored
            // context.
            return new ContentUriLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
