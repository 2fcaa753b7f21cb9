/*
 * Implements Compressor with Zstandard and a shared dictionary, and handles type tag 2. The
 * compress and decompress dictionaries are each built lazily on the first call in that direction
 * and then cached in fields. Any DictionaryNotFoundException therefore surfaces on that first call
 * rather than in the constructor.
 */
package com.cyrarix.sdk.core.protocol.compression;

import com.github.luben.zstd.Zstd;
import com.github.luben.zstd.ZstdDictCompress;
import com.github.luben.zstd.ZstdDictDecompress;

public class ZstdCompressor implements Compressor {

    public static final byte COMPRESSION_TYPE_ZSTD = 2;

    private final ZstdDictionaryProvider dictionaryProvider;

    private ZstdDictCompress compressDictionary;
    private ZstdDictDecompress decompressDictionary;

    public ZstdCompressor(DictionaryProvider dictionaryProvider) {
        this.dictionaryProvider = new ZstdDictionaryProvider(dictionaryProvider);
    }

    @Override
    public byte[] compress(byte[] input) {
        // Stays null until the first compress call; later calls reuse the prepared dictionary
        // without reading the asset again.
        if (compressDictionary == null) {
            compressDictionary = dictionaryProvider.provideCompressDictionary();
        }

        return Zstd.compress(input, compressDictionary);
    }

    @Override
    public byte[] decompress(byte[] input, int decompressedSize) {
        if (decompressDictionary == null) {
            decompressDictionary = dictionaryProvider.provideDecompressDictionary();
        }

        // decompressedSize is the output length Zstd is asked to produce. It may not exceed the
        // content size the frame records, so a frame that records none is rejected as well.
        if (decompressedSize > Zstd.decompressedSize(input)) {
            throw new IllegalArgumentException("Invalid decompressed size: " + decompressedSize);
        }
        return Zstd.decompress(input, decompressDictionary, decompressedSize);
    }

    @Override
    public boolean isCompressionSupported(byte compressionType) {
        return compressionType == COMPRESSION_TYPE_ZSTD;
    }

}
