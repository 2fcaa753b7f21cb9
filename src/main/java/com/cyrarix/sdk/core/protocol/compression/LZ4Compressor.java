/*
 * Implements Compressor with lz4-java's fastest available factory and handles type tag 1.
 * Compression writes into a scratch array and returns a trimmed copy, and decompression needs the
 * exact original size.
 */
package com.cyrarix.sdk.core.protocol.compression;

import java.util.Arrays;

import net.jpountz.lz4.LZ4Factory;

public class LZ4Compressor implements Compressor {

    public static final byte COMPRESSION_TYPE_LZ4 = 1;

    private final LZ4Factory factory;

    private static int SHARED_COMPRESSION_BUFFER_SIZE = 10240;
    /**
     * Static scratch array that compress reuses whenever the worst case fits: an input whose
     * maxCompressedLength is 5000 is written here, while one needing 20000 gets a fresh array.
     */
    private static byte[] SHARED_COMPRESSION_BUFFER = new byte[SHARED_COMPRESSION_BUFFER_SIZE];

    public LZ4Compressor() {
        this.factory = LZ4Factory.fastestInstance();
    }

    @Override
    public byte[] compress(byte[] input) {
        int maxCompressedLength = factory.fastCompressor().maxCompressedLength(input.length);
        synchronized (LZ4Compressor.class) {
            byte[] buffer = SHARED_COMPRESSION_BUFFER;
            if (maxCompressedLength > buffer.length) {
                buffer = new byte[maxCompressedLength];
            }

            int compressedLength = factory.fastCompressor().compress(input, buffer);
            // Copies out only the compressed bytes, so the caller never receives the scratch array or
            // its unused tail.
            return Arrays.copyOfRange(buffer, 0, compressedLength);
        }
    }

    @Override
    public byte[] decompress(byte[] compressedData, int decompressedSize) {
        // The fast decompressor fills exactly restored.length bytes, so decompressedSize must
        // equal the original uncompressed length. An LZ4 block expands at most 255 times, so a
        // larger declared size is rejected before the array is allocated.
        if (decompressedSize > 255L * compressedData.length) {
            throw new IllegalArgumentException("Invalid decompressed size: " + decompressedSize);
        }
        byte[] restored = new byte[decompressedSize];
        factory.fastDecompressor().decompress(compressedData, restored);
        return restored;
    }

    @Override
    public boolean isCompressionSupported(byte compressionType) {
        return compressionType == COMPRESSION_TYPE_LZ4;
    }
}
