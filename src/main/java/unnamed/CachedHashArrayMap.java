/*
 * A map that remembers its hash code until it changes. Every overridden method except hashCode
 * resets the cache before delegating to k6.
 */
package unnamed;

public final class CachedHashArrayMap<K, V> extends k6<K, V> {

    /**
     * Zero means not yet computed, so a map whose real hash is 0 recomputes it on every call.
     */
    public int cachedHash;

    @Override
    public void clear() {
        this.cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        if (this.cachedHash == 0) {
            this.cachedHash = super.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public void j(MapLike<? extends K, ? extends V> array) {
        this.cachedHash = 0;
        super.j(array);
    }

    @Override
    public V k(int index) {
        this.cachedHash = 0;
        return super.k(index);
    }

    @Override
    public V l(int index, V value) {
        this.cachedHash = 0;
        return super.l(index, value);
    }

    @Override
    public V put(K key, V value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }
}
