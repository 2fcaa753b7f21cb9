/*
 * Runs the handler's process() on the request and passes the return value to the responder. Any
 * Throwable becomes an error response that carries its message, or "Unknown error" when the
 * message is null.
 */
package com.cyrarix.sdk.monitors.common.permission;

import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;

class HandleRequestTask implements Runnable {
    private final PermissionRequestHandler handler;
    private final AnsRequestResponder responder;
    private final Object request;

    public HandleRequestTask(PermissionRequestHandler handler,
                             AnsRequestResponder responder,
                             Object request) {
        this.handler = handler;
        this.responder = responder;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            //noinspection unchecked
            responder.respond(handler.process(request));
        } catch (Throwable t) {
            responder.error(t.getMessage() == null ? "Unknown error" : t.getMessage());
        }
    }
}
