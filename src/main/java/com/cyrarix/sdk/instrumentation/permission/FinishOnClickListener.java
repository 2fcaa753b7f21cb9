/*
 * Finishes the host activity when the settings dialog's Cancel button is pressed, without opening
 * any settings screen.
 */
package com.cyrarix.sdk.instrumentation.permission;

import android.content.DialogInterface;

/**
 * OnClickListener, which just finishes given {@link Activity}.
 */
class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final PermissionActivity activity;

    public FinishOnClickListener(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
