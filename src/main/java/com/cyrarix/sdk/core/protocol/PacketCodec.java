/*
 * Turns Packets into MessagePack byte frames and back, compressing large payloads. A frame is
 * written in a fixed order: the type int, an array of meta-field ints, a compression type byte,
 * the uncompressed payload length as a long, then the payload as a binary value. Encoding
 * compresses payloads over 128 bytes with the compressor that claims type 1. Decoding checks the
 * lengths, then decompresses with whichever compressor claims the frame's compression type. Apart
 * from the null-argument check, both directions return null instead of throwing when an exception
 * occurs.
 */
package com.cyrarix.sdk.core.protocol;

import com.cyrarix.sdk.core.protocol.compression.Compressor;
import com.cyrarix.sdk.core.protocol.compression.CompressorNotFoundException;
import com.cyrarix.sdk.core.protocol.compression.DictionaryProvider;
import com.cyrarix.sdk.core.protocol.compression.LZ4Compressor;
import com.cyrarix.sdk.core.protocol.compression.ZstdCompressor;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import com.google.common.base.Preconditions;

public final class PacketCodec {

    /**
     * The comparison in encode is strict, so a 128-byte payload stays raw and a 129-byte payload
     * is compressed.
     */
    private static final long COMPRESSION_MIN_SOURCE_SIZE = 128;

    /**
     * Type 1 is handled by whichever compressor in the list reports support for it; type 0 means
     * the payload is stored raw.
     */
    private static final byte DEFAULT_COMPRESSION_TYPE = 1;
    private static final byte COMPRESSION_TYPE_NONE = 0;

    private final List<Compressor> compressors;

    public PacketCodec(DictionaryProvider dictionaryProvider) {
        // Order matters when two compressors claim the same type: findCompressor returns the first
        // match, checking LZ4 before Zstd.
        compressors = Arrays.asList(
            new LZ4Compressor(),
            new ZstdCompressor(dictionaryProvider)
        );
    }

    /**
     * Decode input byte array to Packet instance
     *
     * @param bytes byte array to decode
     * @return decoded Packet instance
     */
    public Packet decode(byte[] bytes) {
        Preconditions.checkNotNull(bytes, "bytes can't be null");

        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);

        try {
            int type = unpacker.unpackInt();

            int metaFieldsLength = unpacker.unpackArrayHeader();
            // Each meta field takes at least one byte, so a count above the input length cannot be
            // valid. This check keeps a corrupt header from allocating a huge array.
            if (metaFieldsLength < 0 || metaFieldsLength > bytes.length) {
                throw new IllegalArgumentException("Invalid meta fields length: " + metaFieldsLength);
            }

            int[] metaFields = new int[metaFieldsLength];
            for (int i = 0; i < metaFieldsLength; i++) {
                metaFields[i] = unpacker.unpackInt();
            }

            byte compressionType = unpacker.unpackByte();
            long sourceBytesLength = unpacker.unpackLong();
            // The length must fit in an int because it is cast and passed to decompress as the
            // expected output size.
            if (sourceBytesLength < 0 || sourceBytesLength > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Invalid source bytes length: " + sourceBytesLength);
            }
            int payloadLength = unpacker.unpackBinaryHeader();
            // Same bound as for meta fields: the payload cannot be longer than the whole frame.
            if (payloadLength < 0 || payloadLength > bytes.length) {
                throw new IllegalArgumentException("Invalid payload length: " + payloadLength);
            }
            byte[] payload = unpacker.readPayload(payloadLength);

            // For type 0 the bytes are used as read. Any other type needs a matching compressor;
            // without one, CompressorNotFoundException is caught below and null is returned.
            if (compressionType != COMPRESSION_TYPE_NONE) {
                Compressor compressor = findCompressor(compressionType);
                payload = compressor.decompress(payload, (int) sourceBytesLength);
            }

            return new Packet(type, metaFields, payload);
        } catch (Exception e) {
            // Any exception, including truncated input or an unknown compression type, yields
            // null, so callers must check the result.
            return null;
        } finally {
            try {
                // Closing runs on both the success and failure paths.
                unpacker.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encode input Packet instance to byte array
     *
     * @param packet incoming instance to encode
     * @return result byte array
     */
    public byte[] encode(Packet packet) {
        Preconditions.checkNotNull(packet, "packet can't be null");

        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

        try {
            packer.packInt(packet.type);

            packer.packArrayHeader(packet.metaFields.length);
            for (int metaField : packet.metaFields) {
                packer.packInt(metaField);
            }

            byte compressionType = COMPRESSION_TYPE_NONE;
            byte[] sourceBytes = packet.payload;
            // The uncompressed length is recorded before compression so decode can size its
            // output.
            long sourceBytesSize = sourceBytes.length;

            // Example: a 200-byte payload is compressed with type 1 and the frame records 200 as
            // its source length. A 100-byte payload is written raw with type 0 and source length
            // 100.
            if (sourceBytes.length > COMPRESSION_MIN_SOURCE_SIZE) {
                compressionType = DEFAULT_COMPRESSION_TYPE;
                Compressor compressor = findCompressor(compressionType);
                sourceBytes = compressor.compress(sourceBytes);
            }

            packer.packByte(compressionType);

            packer.packLong(sourceBytesSize);

            packer.packBinaryHeader(sourceBytes.length);
            packer.writePayload(sourceBytes);
            packer.close();

            return packer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the stack trace is printed and null is returned, so a null result means
            // the packet was not encoded.
            return null;
        } finally {
            try {
                packer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Searches the list in order. An unsupported type throws CompressorNotFoundException, which is
     * unchecked and is caught by both encode and decode.
     */
    private Compressor findCompressor(byte compressionType) {
        for (Compressor compressor : compressors) {
            if (compressor.isCompressionSupported(compressionType)) {
                return compressor;
            }
        }

        throw new CompressorNotFoundException(compressionType);
    }
}
