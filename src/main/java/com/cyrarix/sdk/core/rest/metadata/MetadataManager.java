/*
 * Holds the app's metadata map and pushes it to the backend after each change. putMetadata and
 * removeMetadata edit the map under the instance lock and then queue a MetadataUpdateTask on the
 * executor. That task calls back through getSessionProvider and updateSession, which uploads the
 * map through MetadataUploader. Each upload sends the whole map, not only the key that changed.
 */
package com.cyrarix.sdk.core.rest.metadata;

import com.cyrarix.sdk.core.SessionProvider;
import com.cyrarix.sdk.core.rest.model.Session;
import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * This class manages metadata updates.
 * Every change of metadata schedules an upload to the current session.
 * If there is no session at that moment, the upload is skipped.
 */
public class MetadataManager implements MetadataProvider {
    /**
     * The caller supplies this map and it is edited in place, so its contents are shared with
     * whoever passed it in.
     */
    private final Map<String, String> metadata;
    private final Executor executor;
    private final MetadataUploader uploader;
    private final SessionProvider sessionProvider;

    public MetadataManager(
            Map<String, String> metadata,
            Executor executor,
            MetadataUploader uploader,
            SessionProvider sessionProvider
    ) {
        this.metadata = metadata;
        this.executor = executor;
        this.uploader = uploader;
        this.sessionProvider = sessionProvider;
    }

    public static SessionProvider getSessionProvider(MetadataManager manager) {
        return manager.sessionProvider;
    }

    @Override
    public synchronized Map<String, String> getMetadata() {
        // Returns a read-only copy taken under the lock, so an upload or a session start reads it
        // while puts and removes go on.
        return Collections.unmodifiableMap(new LinkedHashMap<>(metadata));
    }

    public static void updateSession(MetadataManager manager, Session session) {
        manager.sendMetadata(session);
    }

    /**
     * Add/Replace new metadata field.
     */
    public synchronized void putMetadata(String key, String value) {
        metadata.put(key, value);
        scheduleUpdate();
    }


    /**
     * Remove metadata field.
     */
    public synchronized void removeMetadata(String key) {
        metadata.remove(key);
        scheduleUpdate();
    }

    private void scheduleUpdate() {
        // Runs while the caller still holds the lock. The executor decides when and on which
        // thread the upload happens.
        executor.execute(new MetadataUpdateTask(this));
    }

    private void sendMetadata(Session session) {
        try {
            // The upload path uses the session's connectionToken, not its numeric sessionId.
            uploader.uploadMetadata(session.connectionToken, getMetadata());
        } catch (MetadataException e) {
            // Upload failures are only logged at debug level, and nothing retries them.
            CyrarixLogger.d(e);
        }
    }
}
