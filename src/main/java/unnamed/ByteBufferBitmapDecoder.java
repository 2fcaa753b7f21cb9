/*
 * Glide decoder that wraps a ByteBuffer as an ImageDecoder.Source and lets BitmapImageDecoderResourceDecoder
 * decode it to the requested width and height with the given options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final BitmapImageDecoderResourceDecoder decoder = new BitmapImageDecoderResourceDecoder();

    @Override
    public boolean handles(ByteBuffer byteBuffer, Options options) throws IOException {
        // Accepts every buffer without inspecting its contents.
        return true;
    }

    @Override
    public Resource<Bitmap> decode(ByteBuffer byteBuffer, int width, int height, Options options) throws IOException {
        return this.decoder.decode(ImageDecoder.createSource(byteBuffer), width, height, options);
    }
}
