/*
 * Lifecycle steps tracked per activity, matching the Android callbacks that report them.
 */
package com.cyrarix.sdk.monitors.lifecicle;

public enum ActivityState {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
