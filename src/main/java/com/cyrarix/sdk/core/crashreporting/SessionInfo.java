/*
 * SDK state attached to a crash report: info version, keys, session state and offline event count.
 */
package com.cyrarix.sdk.core.crashreporting;

import com.cyrarix.sdk.SessionState;

public final class SessionInfo {
    public final String infoVersion;
    public final String apiKey;
    public final String publicKey;
    public final SessionState state;
    public final int offlineEventCount;

    public SessionInfo(String infoVersion, String apiKey, String publicKey, SessionState state, int offlineEventCount) {
        this.infoVersion = infoVersion;
        this.apiKey = apiKey;
        this.publicKey = publicKey;
        this.state = state;
        this.offlineEventCount = offlineEventCount;
    }
}
