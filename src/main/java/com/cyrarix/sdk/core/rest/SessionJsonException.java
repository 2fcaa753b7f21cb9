/*
 * Checked exception for failures to serialize the start request or parse the response.
 */
package com.cyrarix.sdk.core.rest;

public class SessionJsonException extends Exception {

    public SessionJsonException(String message, Throwable cause) {
        super(message, cause);
    }

}
