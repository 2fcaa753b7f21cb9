/*
 * Wraps one non-null value as a Resource. The value is returned directly, the size is fixed at 1,
 * and recycle does nothing.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

/**
 * A simple {@link Resource} implementation that returns the wrapped
 * data directly and is a no-op for {@link #recycle()}.
 *
 * @param <T> The type of the wrapped data.
 */
public class SimpleResource<T> implements Resource<T> {
  public final T value;

  /**
   * Constructor that wraps the given data.
   *
   * @param value The data to store.
   */
  public SimpleResource(T value) {
    this.value = Preconditions.checkNotNull(value);
  }

  /** {@inheritDoc}. */
  @Override
  @SuppressWarnings("unchecked")
  public Class<T> getResourceClass() {
    // Returns the runtime class, which can be a subclass of T: an ArrayList held as List gives
    // ArrayList.class. That is why the cast is unchecked.
    return (Class<T>) value.getClass();
  }

  /** {@inheritDoc}. */
  @Override
  public final T get() {
    return value;
  }

  /**
   * Always returns 1.
   */
  @Override
  public final int getSize() {
    return 1;
  }

  /** This is a no-op. */
  @Override
  public void recycle() {
    // Do nothing.
  }
}
