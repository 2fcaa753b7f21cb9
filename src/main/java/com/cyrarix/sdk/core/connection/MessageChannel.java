/*
 * Outgoing path for messages of monitors and request handlers: events, responses and the like.
 */
package com.cyrarix.sdk.core.connection;

import com.cyrarix.sdk.core.message.Message;

public interface MessageChannel {
    void sendMessage(Message message);
}
