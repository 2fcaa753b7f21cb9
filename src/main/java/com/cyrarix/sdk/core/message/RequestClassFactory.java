/*
 * Maps a request id from the wire to the class its data is read into; null when unknown.
 */
package com.cyrarix.sdk.core.message;

public interface RequestClassFactory {
    Class getRequestClass(String requestType);
}
