/*
 * A named byte-array store keyed by string, with asynchronous operations that report through a
 * Callback, plus a blocking read and a key listing.
 */
package com.cyrarix.sdk.core.cache;

import java.util.List;

public interface Cache {

    void clear(Callback<Void> callback);

    void get(String key, Callback<byte[]> callback);

    byte[] get(String key);

    List<String> list();

    void remove(String key, Callback<String> callback);

    void save(String key, byte[] data, Callback<String> callback);

    public interface Callback<T> {

        void onError(CacheException e);

        void onSuccess(T result);

    }

}
