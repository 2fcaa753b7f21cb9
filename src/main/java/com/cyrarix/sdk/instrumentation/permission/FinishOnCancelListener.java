/*
 * Finishes the host activity when the settings dialog is cancelled, for example by the back
 * button, just as the Cancel button does.
 */
package com.cyrarix.sdk.instrumentation.permission;

import android.content.DialogInterface;

/**
 * Finishes the activity when the dialog is cancelled.
 */
class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    public final PermissionActivity activity;

    public FinishOnCancelListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
