/*
 * Loads the dictionary file from the Android app's assets and returns its raw bytes. Any
 * IOException while opening or reading it is rethrown as the unchecked
 * DictionaryNotFoundException, so callers of provideDictionary need not declare it.
 */
package com.cyrarix.sdk.core.protocol.compression;

import android.content.Context;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;

public class AssetsDictionaryProvider implements DictionaryProvider {

    private static final String DICTIONARY_FILE_NAME = "Dictionary.zst";

    private final Context context;

    public AssetsDictionaryProvider(Context context) {
        this.context = context;
    }

    /**
     * Reads the stream to its end, however few bytes each read returns; the finally block closes
     * the stream whether reading succeeds or throws.
     */
    private byte[] fileFromAssets(Context context, String name) throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(name);
            return ByteStreams.toByteArray(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    @Override
    public byte[] provideDictionary() {
        try {
            return fileFromAssets(context, DICTIONARY_FILE_NAME);
        } catch (IOException e) {
            throw new DictionaryNotFoundException(e);
        }
    }
}
