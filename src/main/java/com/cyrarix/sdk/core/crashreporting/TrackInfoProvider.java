/*
 * Supplies the SDK's state at the moment a report is built.
 */
package com.cyrarix.sdk.core.crashreporting;

public interface TrackInfoProvider {
    SessionInfo provideTrackInfo();
}
