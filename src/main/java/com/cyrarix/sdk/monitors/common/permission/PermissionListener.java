/*
 * Callback for the outcome of a runtime permission request, keyed by request code.
 */
package com.cyrarix.sdk.monitors.common.permission;

public interface PermissionListener {
    void onDenied(int requestCode);
    void onGranted(PermissionResult result);
}
