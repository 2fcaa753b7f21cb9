/*
 * Turns the bytes from a DictionaryProvider into prepared Zstd compression and decompression
 * dictionaries. Each method calls provideDictionary again, which is why ZstdCompressor caches what
 * it gets.
 */
package com.cyrarix.sdk.core.protocol.compression;

import com.github.luben.zstd.ZstdDictCompress;
import com.github.luben.zstd.ZstdDictDecompress;

public final class ZstdDictionaryProvider {

    /**
     * Level fixed into the compression dictionary, so every compress call made with it uses level
     * 3.
     */
    private static final int ZSTD_COMPRESSION_LEVEL = 3;

    private final DictionaryProvider dictionaryProvider;

    public ZstdDictionaryProvider(DictionaryProvider dictionaryProvider) {
        this.dictionaryProvider = dictionaryProvider;
    }

    public ZstdDictCompress provideCompressDictionary() {
        final byte[] dictionary = dictionaryProvider.provideDictionary();
        return new ZstdDictCompress(dictionary, ZSTD_COMPRESSION_LEVEL);
    }

    public ZstdDictDecompress provideDecompressDictionary() {
        final byte[] dictionary = dictionaryProvider.provideDictionary();
        return new ZstdDictDecompress(dictionary);
    }

}
