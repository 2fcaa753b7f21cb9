/*
 * Checked exception for a failed metadata upload that wraps either a cause or a message.
 */
package com.cyrarix.sdk.core.rest.metadata;

public class MetadataException extends Exception {
    public MetadataException(Throwable throwable) {
        super(throwable);
    }

    public MetadataException(String s) {
        super(s);
    }
}
