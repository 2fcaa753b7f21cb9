package com.cyrarix.sdk.core.protocol.compression;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

public class LZ4CompressorTest {

  @Test public void roundTripsSmallAndLargerThanTheSharedBuffer() {
    LZ4Compressor lz4 = new LZ4Compressor();
    byte[] small = "event payload event payload event payload".getBytes(StandardCharsets.UTF_8);
    byte[] large = new byte[50_000];
    for (int i = 0; i < large.length; i++) large[i] = (byte) (i * 31 % 251);
    byte[] packedSmall = lz4.compress(small);
    byte[] packedLarge = lz4.compress(large);
    // the first result must not be overwritten by the second compression through the shared buffer
    assertArrayEquals(small, lz4.decompress(packedSmall, small.length));
    assertArrayEquals(large, lz4.decompress(packedLarge, large.length));
    assertTrue(lz4.isCompressionSupported(LZ4Compressor.COMPRESSION_TYPE_LZ4));
    assertFalse(lz4.isCompressionSupported((byte) 2));
    assertFalse(Arrays.equals(small, packedSmall));
  }
}
