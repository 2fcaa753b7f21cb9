/*
 * A map that remembers its hash code until it changes. Every overridden method except hashCode
 * resets the cache before delegating to ArrayMap.
 */
package unnamed;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class CachedHashArrayMap<K, V> extends ArrayMap<K, V> {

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
    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        this.cachedHash = 0;
        super.putAll(array);
    }

    @Override
    public V removeAt(int index) {
        this.cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        this.cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K key, V value) {
        this.cachedHash = 0;
        return super.put(key, value);
    }
}
