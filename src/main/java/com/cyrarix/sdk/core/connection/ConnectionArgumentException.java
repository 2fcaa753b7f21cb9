/*
 * Unchecked IllegalArgumentException subtype for invalid connection arguments.
 */
package com.cyrarix.sdk.core.connection;

public class ConnectionArgumentException extends IllegalArgumentException {
    public ConnectionArgumentException(String message) {
        super(message);
    }
}
