/*
 * Checked exception carrying the resolution PendingIntent of a settings failure the user can
 * resolve; getLastKnowLocation rethrows it to its caller.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.app.PendingIntent;

public class LocationResolutionException extends Exception {
    public final PendingIntent pendingIntent;

    public LocationResolutionException(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
