package unnamed;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link Encoder} for the data held by a {@link Resource}.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  /**
   * Returns the {@link EncodeStrategy} to use for the given options.
   */
  EncodeStrategy getEncodeStrategy(Options options);
}
