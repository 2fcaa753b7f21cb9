/*
 * Glide model loader for java.net.URL. It wraps each URL in a GlideUrl and hands loading to the
 * GlideUrl-to-InputStream loader, which its factory obtains from the MultiModelLoaderFactory;
 * width, height and options pass through unchanged.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> loader;

    public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> modelLoader) {
        this.loader = modelLoader;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData( URL url, int width, int height, Options options) {
        return this.loader.buildLoadData(new GlideUrl(url), width, height, options);
    }

    @Override
    public boolean handles(URL url) {
        // Accepts every URL; fetching is left entirely to the delegate's load data.
        return true;
    }

    public static class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        public ModelLoader<URL, InputStream> build( MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UrlStreamLoader(multiModelLoaderFactory.build( GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
