/*
 * Builds the report event for a throwable at a given level ("warning", "fatal").
 */
package com.cyrarix.sdk.core.crashreporting.model;

import com.cyrarix.sdk.core.crashreporting.TrackInfoProvider;

import java.util.Map;

public interface EventFactory {
    void setTrackInfoProvider(TrackInfoProvider trackInfoProvider);

    Map<String, Object> createEvent(Throwable throwable, String level);
}
