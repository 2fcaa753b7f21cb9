/*
 * Defines per-type operations for messages of type T: creating an instance, checking
 * initialization, making a message immutable, sizing, reading, writing to a Writer, comparing,
 * hashing and merging. Each method takes the message as an argument, so one schema object serves
 * every message of its type. The two mergeFrom overloads differ by source: one reads from a reader
 * argument, the other copies from another message.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.Writer;

import java.io.IOException;

public interface MessageSchema<T> {

  public T newInstance();

  public boolean isInitialized(T message);


  public void makeImmutable(T message);

  public int sizeOf(T message);


  // To Parse
  public void mergeFrom(
          T message,
          androidx.datastore.preferences.protobuf.g0 reader,
          androidx.datastore.preferences.protobuf.k extensionRegistry)
          throws IOException;

  // To Serailize
  public void writeTo(T message, Writer writer) throws IOException;



  /**
   * Determines if two messages of the same type are equal.
   *
   * @param first the first message to check for equality.
   * @param second the second message to check for equality.
   * @return {@code true} if the messages are equal; {@code false} otherwise.
   */
  public boolean isEqualTo(T first, T second);

  /**
   * Generates a hash code for the message.
   *
   * @param message the message to hash.
   * @return the hash code value for this message.
   */
  public int hashOf(T message);

  /**
   * Merges the data from {@code from} into {@code to}.
   *
   * @param to an object message of this type to receive the data.
   * @param from an object message of this type to take the data from.
   */
  public void mergeFrom(T to, T from);
}
