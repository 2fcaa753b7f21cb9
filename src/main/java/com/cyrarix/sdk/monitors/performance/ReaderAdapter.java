/*
 * Chooses once, at construction, between live values and defaults: below Android O (API 26) read
 * delegates to the wrapped reader, and from O on it returns takeDefault instead.
 */
package com.cyrarix.sdk.monitors.performance;

import android.os.Build;

public final class ReaderAdapter<T> {
    private final boolean useLiveRead;
    private final DataReader<T> reader;


    public ReaderAdapter(DataReader<T> reader) {
        useLiveRead = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        this.reader = reader;
    }

    public T read() {
        return useLiveRead ? reader.read() : reader.takeDefault();
    }
}
