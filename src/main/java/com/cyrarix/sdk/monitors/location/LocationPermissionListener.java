/*
 * Reacts to results from the shared PermissionDispatcher, acting only on those whose request code
 * matches the monitor's own prompt. A denial sends LocationAuthEvent(false).
 */
package com.cyrarix.sdk.monitors.location;

import com.cyrarix.sdk.monitors.common.permission.PermissionListener;
import com.cyrarix.sdk.monitors.common.permission.PermissionResult;
import com.cyrarix.sdk.monitors.location.event.LocationAuthEvent;

class LocationPermissionListener implements PermissionListener {
    private final LocationMonitor monitor;

    public LocationPermissionListener(LocationMonitor parent) {
        monitor = parent;
    }

    @Override
    public void onDenied(int requestCode) {
        if (LocationMonitor.MONITOR_PERMISSIONS_REQUEST_CODE == requestCode) {
            LocationMonitor.sendAuthDenied(monitor, new LocationAuthEvent(false), new int[0]);
        }
    }

    @Override
    public void onGranted(PermissionResult permissionResult) {
        if (LocationMonitor.MONITOR_PERMISSIONS_REQUEST_CODE == permissionResult.requestCode) {
            // Starting the monitor first attaches the tracker receiver before the client is told
            // through LocationAuthEvent(true) that permission was granted.
            monitor.start();
            LocationMonitor.sendAuthGranted(monitor, new LocationAuthEvent(true), new int[0]);
        }
    }
}
