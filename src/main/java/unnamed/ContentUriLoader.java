/*
 * Loads content from a Uri as an InputStream, accepting only the sizes that eh0.d allows and only
 * the uris that eh0.a allows; the nested factory builds a loader for each request.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

public class ContentUriLoader implements jj0<Uri, InputStream> {
    public final Context context;


    public ContentUriLoader(Context context) {
        // Keeps the application context rather than the caller's context, so the loader does not
        // hold on to a shorter-lived one.
        this.context = context.getApplicationContext();
    }

    // Builds the load data for the uri when the requested size is accepted
    @Override
    public jj0.a<InputStream> b(Uri uri, int width, int height, dp0 options) {
        // When the size is refused the result is null, not empty load data.
        if (eh0.d(width, height)) {
            return new jj0.a<>(new rn0(uri), fc1.f(context, uri));
        }
        return null;
    }

    // Whether this loader can handle the uri
    @Override
    public boolean a(Uri uri) {
        return eh0.a(uri);
    }

    public static class UriLoaderFactory implements kj0<Uri, InputStream> {
        public final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public jj0<Uri, InputStream> b(bk0 unused) {
            // The argument is ignored, and every call returns a new loader built from the stored
            // context.
            return new ContentUriLoader(context);
        }
    }
}
