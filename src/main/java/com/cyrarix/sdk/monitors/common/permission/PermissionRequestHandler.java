/*
 * Gates each incoming request behind a PermissionChecker. handle() gives the checker one task that
 * runs process() and responds, and another that responds with an error. When the permission still
 * has to be requested, handle() returns before either task runs, and the answer comes later from
 * the permission callback.
 */
package com.cyrarix.sdk.monitors.common.permission;

import com.cyrarix.sdk.core.requestrouter.AnsRequestHandler;
import com.cyrarix.sdk.core.requestrouter.AnsRequestResponder;

/**
 * Decorator for {@link AnsRequestHandler}: checks permission before handling request.
 * Handler should implement process() method
 */
public abstract class PermissionRequestHandler<T, R> implements AnsRequestHandler<T, R> {
    private PermissionChecker checker;

    public PermissionRequestHandler(PermissionChecker checker) {
        this.checker = checker;
    }

    @Override
    public void handle(
            int requestId,
            T request,
            AnsRequestResponder<R> responder) {
        checker.runIfGranted(
                new HandleRequestTask(this, responder, request),
                new MissingPermissionTask(this, responder)
        );
    }

    public abstract R process(T request) throws Exception;
}
