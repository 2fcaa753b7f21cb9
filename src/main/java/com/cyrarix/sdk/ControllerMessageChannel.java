/*
 * Adapts CoreController to MessageChannel: every message sent on this channel goes straight to the
 * controller's dispatchMessage, with no buffering or filtering here.
 */
package com.cyrarix.sdk;

import com.cyrarix.sdk.core.connection.MessageChannel;
import com.cyrarix.sdk.core.message.Message;

class ControllerMessageChannel implements MessageChannel {
    public final CoreController controller;

    public ControllerMessageChannel(CoreController controller) {
        this.controller = controller;
    }

    @Override
    public void sendMessage(Message message) {
        CoreController.dispatchMessage(controller, message);
    }
}
