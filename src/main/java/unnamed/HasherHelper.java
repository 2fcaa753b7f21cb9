/*
 * Feeds one byte into a Guava Hasher and returns the resulting sink.
 */
package unnamed;

import com.google.common.hash.Hasher;
import com.google.common.hash.PrimitiveSink;

public final class HasherHelper {

  public static PrimitiveSink putByte(Hasher hasher, byte b) {
    return hasher.putByte(b);
  }
}
