/*
 * Maps a retry attempt number to a wait time in milliseconds.
 */
package com.cyrarix.sdk.core;

public interface DelayFunction {
    long calculateDelayMs(int attempt);
}
