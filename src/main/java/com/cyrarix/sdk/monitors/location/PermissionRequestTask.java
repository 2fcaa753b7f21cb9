/*
 * Runnable posted to the main thread that opens the fine-location permission prompt for the
 * handler's monitor.
 */
package com.cyrarix.sdk.monitors.location;

class PermissionRequestTask implements Runnable {
    private final ForceAuthStatusHandler handler;

    public PermissionRequestTask(ForceAuthStatusHandler parent) {
        handler = parent;
    }

    @Override
    public void run() {
        LocationMonitor.requestLocationPermission(handler.monitor);
    }
}
