/*
 * Adapts an InputStream source to BitmapImageDecoderResourceDecoder by reading the stream into a ByteBuffer and
 * building an ImageDecoder.Source from it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a {@link android.graphics.Bitmap} from an {@link InputStream} by wrapping its bytes in an
 * {@link android.graphics.ImageDecoder.Source}.
 */
public final class StreamBitmapDecoder
    implements ResourceDecoder<InputStream, Bitmap> {
  public final BitmapImageDecoderResourceDecoder downsampler = new BitmapImageDecoderResourceDecoder();

  /**
   * Accepts every stream without inspecting it, so any decode failure only surfaces in decode.
   */
  @Override
  public boolean handles(InputStream source, Options options)
      throws IOException {
    return true;
  }

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height,
                                 Options options)
      throws IOException {
    // The whole stream is buffered in memory before decoding; width, height and options are passed
    // to the downsampler unchanged.
    ImageDecoder.Source byteBufferSource =
        ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
    return downsampler.decode(byteBufferSource, width, height, options);
  }
}
