/*
 * Turns a message payload object into the bytes placed in a packet.
 */
package com.cyrarix.sdk.core.protocol;

public interface PayloadConverter {
    byte[] serialize(Object payload);
}
