/*
 * Receives the URL of each session the SDK starts, so the app can show or share it.
 */
package com.cyrarix.sdk;

public interface SessionUrlListener {
    void onReceived(String sessionUrl);
}
