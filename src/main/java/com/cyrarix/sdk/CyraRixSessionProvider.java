/*
 * Supplies a session on demand by reading it from the CyraRix's core controller at call time,
 * so each call reflects the controller's current session.
 */
package com.cyrarix.sdk;

import com.cyrarix.sdk.core.SessionProvider;
import com.cyrarix.sdk.core.rest.model.Session;

class CyraRixSessionProvider implements SessionProvider {
    public final CyraRix cyraRix;

    public CyraRixSessionProvider(CyraRix cyraRix) {
        this.cyraRix = cyraRix;
    }

    @Override
    public Session provideSession() {
        return CyraRix.getCoreController(cyraRix).getSession();
    }
}
