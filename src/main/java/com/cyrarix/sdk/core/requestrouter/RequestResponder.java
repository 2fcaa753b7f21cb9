/*
 * Answers one request: success without data, or failure with a message.
 */
package com.cyrarix.sdk.core.requestrouter;

public interface RequestResponder {
    void ok();

    void error(String error);

    void error(Throwable e);
}
