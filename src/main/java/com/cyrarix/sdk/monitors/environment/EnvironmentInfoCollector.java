/*
 * Collects environment information through the same handler that answers the server's requests.
 */
package com.cyrarix.sdk.monitors.environment;

public class EnvironmentInfoCollector<T> {
    private final EnvironmentRequestHandler<?, T> handler;

    public EnvironmentInfoCollector(EnvironmentRequestHandler<?, T> handler) {
        this.handler = handler;
    }

    public T collect() {
        return handler.createResponse();
    }
}
