/*
 * Opens the settings screen that resolveSettingsAction chose when the dialog's Settings button is
 * pressed; PermissionActivity then starts that screen and finishes.
 */
package com.cyrarix.sdk.instrumentation.permission;

import android.content.DialogInterface;

class OpenSettingsListener implements DialogInterface.OnClickListener {

    public final String action;
    public final PermissionActivity activity;

    public OpenSettingsListener(PermissionActivity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionActivity.invokeAction(activity, action);
    }
}
