/*
 * Tracker contract: attach a receiver to start updates, detach to stop them, query the last fix,
 * and switch mock fixes on and off.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.location.Location;

import com.cyrarix.sdk.monitors.location.request.MockLocationRequest;

public interface LocationTracker {
    void attachLocationReceiver(LocationReceiver receiver);
    void detachLocationReceiver();
    Location getLastKnowLocation() throws LocationResolutionException;
    void startMocking(MockLocationRequest mockLocationRequest) throws MockLocationException;
    void stopMocking();
}
