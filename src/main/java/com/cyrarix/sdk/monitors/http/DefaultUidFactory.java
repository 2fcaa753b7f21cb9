/*
 * Produces each identifier as a new random version 4 UUID string.
 */
package com.cyrarix.sdk.monitors.http;

import java.util.UUID;

final class DefaultUidFactory implements UidFactory {

    public DefaultUidFactory() {}

    @Override
    public String nextUid() {
        return UUID.randomUUID().toString();
    }

}
