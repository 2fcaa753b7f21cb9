/*
 * Handles the rationale dialog's Cancel button by reporting the denial that caused the dialog to
 * open.
 */
package com.cyrarix.sdk.instrumentation.permission;

import android.content.DialogInterface;

import com.cyrarix.sdk.monitors.common.permission.PermissionDispatcher;

/**
 * OnClickListener for "Cancel" {@link AlertDialog} button in {@link PermissionActivity}.
 */
class PermissionDeniedListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;
    /**
     * The original request code, permissions and grant results are kept so that the dispatcher
     * receives exactly what the platform reported.
     */
    public final int requestCode;
    public final String[] permissions;
    public final int[] grantResults;

    public PermissionDeniedListener(PermissionActivity activity,
                                    int requestCode,
                                    String[] permissions,
                                    int[] grantResults) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dispatches and then finishes, since PermissionActivity put off both when it opened the
        // dialog.
        PermissionDispatcher.getInstance()
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
        activity.finish();
    }
}
