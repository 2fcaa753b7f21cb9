/*
 * Glide decoder that accepts every Drawable and returns it wrapped by DrawableResource.of,
 * ignoring the requested size and options.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Override
    public boolean handles(Drawable drawable, Options options) {
        return true;
    }

    @Override
    public Resource<Drawable> decode(Drawable drawable, int width, int height, Options options) {
        return DrawableResource.of(drawable);
    }
}
