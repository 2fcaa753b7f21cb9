/*
 * Runnable that the manager posts to its executor for each metadata change. When it runs, it gets
 * the current session through the manager's session provider and uploads the manager's metadata to
 * that session, or logs an error if no session exists.
 */
package com.cyrarix.sdk.core.rest.metadata;

import com.cyrarix.sdk.core.rest.model.Session;
import com.cyrarix.sdk.core.util.CyrarixLogger;

class MetadataUpdateTask implements Runnable {
    public final MetadataManager owner;

    public MetadataUpdateTask(MetadataManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The session is read when the task runs, not when it was scheduled.
        Session session = MetadataManager.getSessionProvider(owner).provideSession();
        if (session != null) {
            MetadataManager.updateSession(owner, session);
        } else {
            CyrarixLogger.e("Update Metadata is impossible because session does not exist");
        }
    }
}
