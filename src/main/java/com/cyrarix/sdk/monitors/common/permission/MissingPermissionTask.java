/*
 * Answers the request with a fixed missing-permission error; PermissionRequestHandler passes it to
 * the checker as the denied branch.
 */
package com.cyrarix.sdk.monitors.common.permission;

import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;

class MissingPermissionTask implements Runnable {
    private final PermissionRequestHandler handler;
    private final AnsRequestResponder responder;

    public MissingPermissionTask(PermissionRequestHandler handler, AnsRequestResponder responder) {
        this.handler = handler;
        this.responder = responder;
    }

    @Override
    public void run() {
        responder.error("Required permission is missing");
    }
}
