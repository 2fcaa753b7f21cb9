/*
 * Builds a fresh SessionInfo for crash reporting on every call. It combines a fixed info version
 * string, the two keys given at construction, and the controller's session state and offline event
 * count read at that moment.
 */
package com.cyrarix.sdk;

import com.cyrarix.sdk.core.crashreporting.SessionInfo;
import com.cyrarix.sdk.core.crashreporting.TrackInfoProvider;

class CyraRixTrackInfoProvider implements TrackInfoProvider {
    public final CyraRix cyraRix;
    public final String apiKey;
    public final String publicKey;

    public CyraRixTrackInfoProvider(CyraRix cyraRix, String privateKey, String publicKey) {
        this.cyraRix = cyraRix;
        // The key passed in as privateKey is stored and reported as apiKey.
        this.apiKey = privateKey;
        this.publicKey = publicKey;
    }

    @Override
    public SessionInfo provideTrackInfo() {
        String informationVersion = "1.1.5";
        return new SessionInfo(informationVersion, apiKey, publicKey,
                CyraRix.getCoreController(cyraRix).getSessionState(),
                CyraRix.getCoreController(cyraRix).getOfflineEventCount());
    }
}
