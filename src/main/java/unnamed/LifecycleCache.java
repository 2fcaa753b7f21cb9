/*
 * Holds named values and closeable resources for one lifecycle and closes them all when release is
 * called. Values are added with putIfAbsent under the map's lock. Release sets released first,
 * closes every map value, then every closeable in insertion order, and finally calls onReleased.
 * Values added after release are closed as they arrive.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class LifecycleCache {

    /**
     * A map of value names to values.
     */
    public final Map<String, Object> values = new HashMap<>();
    /**
     * A set of all closeable values that should be closed when the cache
     * is released.
     */
    public final Set<Closeable> closeables = new java.util.LinkedHashSet<>();
    /**
     * True after {@link #release()} has been called. Values passed to
     * {@link #putIfAbsent} afterwards are closed if they are
     * {@link java.io.Closeable Closeables}.
     */
    public volatile boolean released = false;

    /**
     * Objects that are not Closeable are ignored. An IOException is rethrown unchecked, so during
     * release one failing close stops the remaining closes and skips onReleased.
     */
    public static void closeQuietly(Object obj) {
        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * A value held in both values and closeables is closed twice; Closeable requires a repeated
     * close to have no effect.
     */
    public final void release() {
        released = true;
        if (values != null) {
            synchronized (values) {
                for (Object v : values.values()) {
                    closeQuietly(v);
                }
            }
        }
        if (closeables != null) {
            synchronized (closeables) {
                for (Closeable c : closeables) {
                    closeQuietly(c);
                }
            }
        }
        onReleased();
    }

    /**
     * Called when {@link #release() release()} has been called and all values
     * have been closed.
     */
    public void onReleased() {
    }

    /**
     * Returns the value associated with {@code key} or {@code null} if
     * no value is associated with it.
     *
     * @param key   a key
     * @return the value associated with {@code key}
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        if (values == null) {
            return null;
        }
        synchronized (values) {
            return (T) values.get(key);
        }
    }

    /**
     * Stores {@code value} under {@code key} unless a value is already
     * associated with it. If the cache has been released, the returned
     * value is closed.
     *
     * @param key   a key
     * @param value a value.
     * @return the value associated with {@code key}
     * @see java.util.concurrent.ConcurrentMap#putIfAbsent(Object, Object)
     */
    @SuppressWarnings("unchecked")
    public <T> T putIfAbsent(String key, T value) {
        Object existing;
        synchronized (values) {
            existing = values.get(key);
            if (existing == null) {
                values.put(key, value);
            }
        }

        // If the key was already taken, the stored value is returned, and the argument is neither
        // stored nor closed. Example: with X stored under "a", putIfAbsent("a", Y) returns X.
        if (existing != null) {
            value = (T) existing;
        }
        // released is read after the insert, so a value added while release runs is always closed,
        // either by release's loop or here, and sometimes by both.
        if (released) {
            closeQuietly(value);
        }
        return value;
    }

}
