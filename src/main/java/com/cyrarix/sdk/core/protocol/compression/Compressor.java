/*
 * Defines the contract shared by the LZ4 and Zstd compressors. decompress needs the original
 * length from the caller, and isCompressionSupported lets a caller pick an implementation by its
 * one-byte type tag, which is 1 for LZ4Compressor and 2 for ZstdCompressor.
 */
package com.cyrarix.sdk.core.protocol.compression;

public interface Compressor {

    /**
     * Compress input data and return compressed byte array
     *
     * @param input array with data to compress
     * @return compressed input array
     */
    byte[] compress(byte[] input);

    /**
     * Decompress input data and return decompressed byte array
     *
     * @param input            compressed array with data to decompress
     * @param decompressedSize size of decompressed array
     * @return decompressed byte array
     */
    byte[] decompress(byte[] input, int decompressedSize);

    /**
     * Checks if current compressor supports given compression type.
     *
     * @param compressionType byte value which represents compression type
     * @return true if provided compression type is supported by current compressor
     */
    boolean isCompressionSupported(byte compressionType);

}
