package com.cyrarix.sdk.core.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyrarix.sdk.core.protocol.compression.AssetsDictionaryProvider;
import com.cyrarix.sdk.core.protocol.compression.LZ4Compressor;
import com.github.luben.zstd.Zstd;
import com.github.luben.zstd.ZstdDictCompress;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

  @Test public void largePayloadsGoOutLz4AndServerZstdPacketsDecodeWithTheShippedDictionary() throws Exception {
    AssetsDictionaryProvider dictionary = new AssetsDictionaryProvider(RuntimeEnvironment.getApplication());
    PacketCodec codec = new PacketCodec(dictionary);
    byte[] payload = new byte[1000];
    for (int i = 0; i < payload.length; i++) payload[i] = (byte) ("logs.log".charAt(i % 8));

    byte[] wire = codec.encode(new Packet(50, new int[] {4, 6}, payload));
    MessageUnpacker fields = MessagePack.newDefaultUnpacker(wire);
    assertEquals(50, fields.unpackInt());
    assertEquals(2, fields.unpackArrayHeader());
    fields.unpackInt();
    fields.unpackInt();
    assertEquals(1, fields.unpackByte()); // LZ4 above 128 bytes
    assertEquals(payload.length, fields.unpackLong());
    Packet back = codec.decode(wire);
    assertArrayEquals(new int[] {4, 6}, back.metaFields);
    assertArrayEquals(payload, back.payload);

    byte[] zstd = Zstd.compress(payload, new ZstdDictCompress(dictionary.provideDictionary(), 3));
    MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
    packer.packInt(20).packArrayHeader(1).packInt(3).packByte((byte) 2).packLong(payload.length)
        .packBinaryHeader(zstd.length).writePayload(zstd);
    Packet request = codec.decode(packer.toByteArray());
    assertEquals(20, request.type);
    assertArrayEquals(payload, request.payload);

    assertNull(codec.decode(Arrays.copyOf(wire, 6)));
  }

  @Test public void compressedPacketsDeclaringAHugeSourceSizeDecodeToNull() throws Exception {
    AssetsDictionaryProvider dictionary = new AssetsDictionaryProvider(RuntimeEnvironment.getApplication());
    PacketCodec codec = new PacketCodec(dictionary);
    byte[] payload = "hello hello hello".getBytes("UTF-8");
    byte[] lz4 = new LZ4Compressor().compress(payload);
    byte[] zstd = Zstd.compress(payload, new ZstdDictCompress(dictionary.provideDictionary(), 3));
    for (byte[] compressed : new byte[][] {lz4, zstd}) {
      MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
      packer.packInt(20).packArrayHeader(0).packByte((byte) (compressed == lz4 ? 1 : 2)).packLong(Integer.MAX_VALUE)
          .packBinaryHeader(compressed.length).writePayload(compressed);
      assertNull(codec.decode(packer.toByteArray()));
    }
  }
}
