/*
 * Answers one request with its result data.
 */
package com.cyrarix.sdk.core.requestrouter;

public interface AnsRequestResponder<R> extends RequestResponder {
    void respond(R result);
}
