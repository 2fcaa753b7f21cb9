/*
 * Own base type for DelegatingHolder. The library that DelegatingHolder was copied from is not
 * known, and nothing calls a member of this type, so it declares none.
 */
package unnamed;

public abstract class BaseWrapper<T> {
}
