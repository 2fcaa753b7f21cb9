/*
 * Creates the Cache that stores entries under the given name.
 */
package com.cyrarix.sdk.core.cache;

public interface CacheFactory {
    Cache make(String name);
}
