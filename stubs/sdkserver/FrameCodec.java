/*
 * Stand-in (part of SdkServer, the monitoring SDK's server): the wire format of one websocket frame,
 * as the SDK's PacketCodec writes and reads it. A frame is five msgpack values one after another:
 * int type, array of int metaFields, byte compressionType, long sourceLength (the uncompressed
 * payload length), bin payload. compressionType 0 = none, 1 = LZ4 raw block (lz4-java, no frame
 * header), 2 = Zstandard compressed with the SDK's dictionary (src/main/assets/Dictionary.zst).
 * Like PacketCodec, encode LZ4-compresses payloads over 128 bytes.
 */
package sdkserver;

import com.github.luben.zstd.Zstd;
import com.github.luben.zstd.ZstdDictDecompress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.jpountz.lz4.LZ4Factory;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

final class FrameCodec {

    static final class Frame {
        final int type;
        final int[] metaFields;
        final byte[] payload;

        Frame(int type, int[] metaFields, byte[] payload) {
            this.type = type;
            this.metaFields = metaFields;
            this.payload = payload;
        }
    }

    private static final int COMPRESSION_MIN_SOURCE_SIZE = 128;

    private final LZ4Factory lz4 = LZ4Factory.fastestInstance();
    private final Path dictionaryFile;
    private ZstdDictDecompress dictionary;

    FrameCodec(Path dictionaryFile) {
        this.dictionaryFile = dictionaryFile;
    }

    byte[] encode(Frame frame) {
        byte compressionType = 0;
        byte[] bytes = frame.payload;
        if (bytes.length > COMPRESSION_MIN_SOURCE_SIZE) {
            compressionType = 1;
            bytes = lz4.fastCompressor().compress(bytes);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pack(out, frame.type);
        header(out, 0x90, 0xdd, frame.metaFields.length);
        for (int metaField : frame.metaFields) {
            pack(out, metaField);
        }
        pack(out, compressionType);
        pack(out, frame.payload.length);
        pack(out, bytes);
        return out.toByteArray();
    }

    /**
     * msgpack of null, booleans, numbers, strings, byte arrays (bin), maps and lists. Written here
     * because msgpack-core's packer fails to load when android-all is on the class path outside
     * Robolectric (its Android check runs android.os.Build's native code); its unpacker is fine.
     */
    static void pack(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0xc0);
        } else if (value instanceof Boolean) {
            out.write((Boolean) value ? 0xc3 : 0xc2);
        } else if (value instanceof Float || value instanceof Double) {
            out.write(0xcb);
            write(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof Number) {
            long v = ((Number) value).longValue();
            if (v >= -32 && v <= 127) {
                out.write((int) v);
            } else if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
                out.write(0xd2);
                write(out, v, 4);
            } else {
                out.write(0xd3);
                write(out, v, 8);
            }
        } else if (value instanceof String) {
            byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
            if (utf8.length < 32) {
                out.write(0xa0 | utf8.length);
            } else {
                out.write(0xdb);
                write(out, utf8.length, 4);
            }
            out.write(utf8, 0, utf8.length);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            out.write(0xc6);
            write(out, bytes.length, 4);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            header(out, 0x80, 0xdf, map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                pack(out, entry.getKey());
                pack(out, entry.getValue());
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            header(out, 0x90, 0xdd, list.size());
            for (Object item : list) {
                pack(out, item);
            }
        } else {
            throw new IllegalArgumentException("cannot pack " + value.getClass());
        }
    }

    /** Array or map header: the fix form under 16 entries, else the 32-bit form. */
    private static void header(ByteArrayOutputStream out, int fixTag, int tag32, int size) {
        if (size < 16) {
            out.write(fixTag | size);
        } else {
            out.write(tag32);
            write(out, size, 4);
        }
    }

    private static void write(ByteArrayOutputStream out, long value, int bytes) {
        for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
            out.write((int) (value >>> shift) & 0xff);
        }
    }

    Frame decode(byte[] bytes) throws IOException {
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes)) {
            int type = unpacker.unpackInt();
            int[] metaFields = new int[unpacker.unpackArrayHeader()];
            for (int i = 0; i < metaFields.length; i++) {
                metaFields[i] = unpacker.unpackInt();
            }
            byte compressionType = unpacker.unpackByte();
            int sourceLength = (int) unpacker.unpackLong();
            byte[] payload = unpacker.readPayload(unpacker.unpackBinaryHeader());
            switch (compressionType) {
                case 0:
                    return new Frame(type, metaFields, payload);
                case 1:
                    return new Frame(type, metaFields, lz4.fastDecompressor().decompress(payload, sourceLength));
                case 2:
                    return new Frame(type, metaFields, Zstd.decompress(payload, dictionary(), sourceLength));
                default:
                    throw new IOException("unknown compression type " + compressionType);
            }
        }
    }

    private synchronized ZstdDictDecompress dictionary() throws IOException {
        if (dictionary == null) {
            if (!Files.exists(dictionaryFile)) {
                throw new IOException("zstd frame, but no dictionary at " + dictionaryFile);
            }
            dictionary = new ZstdDictDecompress(Files.readAllBytes(dictionaryFile));
        }
        return dictionary;
    }
}
