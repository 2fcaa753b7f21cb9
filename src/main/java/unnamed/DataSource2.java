/*
 * Own type of the delegate that DelegatingHolder holds. The library it stands for is not known,
 * and nothing calls a member of it, so it declares none.
 */
package unnamed;

public interface DataSource2<T> {
}
