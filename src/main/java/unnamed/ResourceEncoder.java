package unnamed;

import com.bumptech.glide.load.EncodeStrategy;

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
