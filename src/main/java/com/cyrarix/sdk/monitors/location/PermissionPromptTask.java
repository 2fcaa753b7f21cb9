/*
 * Runnable posted to the main thread. It passes the pendingIntent of a
 * LocationResolutionException, along with the monitor's context, to PermissionActivity to launch
 * location settings.
 */
package com.cyrarix.sdk.monitors.location;

import com.cyrarix.sdk.instrumentation.permission.PermissionActivity;
import com.cyrarix.sdk.monitors.location.tracker.LocationResolutionException;

class PermissionPromptTask implements Runnable {
    private final LocationMonitor monitor;
    private final LocationResolutionException trackerError;

    public PermissionPromptTask(LocationMonitor parent, LocationResolutionException trackerError) {
        monitor = parent;
        this.trackerError = trackerError;
    }

    @Override
    public void run() {
        PermissionActivity.launchLocationSettings(LocationMonitor.getMonitorContext(monitor),
                trackerError.pendingIntent);
    }
}
