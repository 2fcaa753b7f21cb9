/*
 * Produces each identifier as a new random version 4 UUID string.
 */
package com.cyrarix.sdk.monitors.http;

import java.util.UUID;

final class UuidFactory implements UidFactory {

    public UuidFactory() {}

    @Override
    public String nextUid() {
        return UUID.randomUUID().toString();
    }

}
