/*
 * Retries a denied permission request when the rationale dialog's Request button is pressed.
 */
package com.cyrarix.sdk.instrumentation.permission;

import android.content.DialogInterface;

/**
 * OnClickListener for the "Request" button of the permission denied dialog in {@link PermissionActivity}.
 */
class PermissionRetryListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;
    public final PermissionRequest request;

    public PermissionRetryListener(PermissionActivity activity, PermissionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The retried request has showRationale set to false, so another denial goes to the
        // dispatcher instead of opening the dialog again.
        PermissionActivity.invokePermissionRequest(activity, request.withRationale(false));
    }
}
