/*
 * Forwards each session start reported by the core controller to CyraRix.notifySessionReceived,
 * together with the owning CyraRix instance.
 */
package com.cyrarix.sdk;

import com.cyrarix.sdk.core.rest.model.Session;

class CyraRixSessionListener implements CoreController.SessionListener {
    public final CyraRix cyraRix;

    public CyraRixSessionListener(CyraRix cyraRix) {
        this.cyraRix = cyraRix;
    }

    @Override
    public void onSessionStarted(Session session) {
        CyraRix.notifySessionReceived(cyraRix, session);
    }
}
