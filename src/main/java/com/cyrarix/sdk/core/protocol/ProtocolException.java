/*
 * Unchecked failure to encode or decode a protocol payload.
 */
package com.cyrarix.sdk.core.protocol;

public class ProtocolException extends RuntimeException {
    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
