/*
 * Holds a DataSource2 as a final public field inside a BaseWrapper subtype.
 */
package unnamed;

/**
 * Holds a {@link DataSource2} delegate.
 *
 * @param <T> the type of data
 */
public final class DelegatingHolder<T> extends BaseWrapper<T> {
    public final DataSource2<T> delegate;

    public DelegatingHolder(DataSource2<T> delegate) {
        this.delegate = delegate;
    }
}
