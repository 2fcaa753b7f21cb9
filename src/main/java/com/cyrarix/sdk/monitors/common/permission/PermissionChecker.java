/*
 * Runs an action only once a single permission is held. The action runs at once if the permission
 * is granted or the device is below API 23, where runtime requests do not exist; otherwise it runs
 * after a request through a DefaultPermissionRequester. That result reaches the callback only
 * while listening is started, so startListening() must come before runIfGranted and
 * stopListening() after the result.
 */
package com.cyrarix.sdk.monitors.common.permission;

import android.content.Context;
import android.os.Build;


public class PermissionChecker {

    private final PermissionRequester requester;
    private Context context;
    private String permission;

    public PermissionChecker(Context context, String permission) {
        this.context = context;
        this.permission = permission;
        requester = new DefaultPermissionRequester(context);
    }

    /**
     * Executes {@code grantedAction} if permission granted.
     * Otherwise starts dialog-requesting permission, and passes result to
     * {@code grantedAction} or {@code deniedAction}
     * @param grantedAction - what to execute granted
     * @param deniedAction - what to execute if denied
     */
    public void runIfGranted(
            Runnable grantedAction,
            Runnable deniedAction) {

        if (!com.cyrarix.sdk.instrumentation.permission.PermissionChecker.hasPermissions(context, permission) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The code is fixed at 65000, so a second request from this checker replaces the first
            // pending listener in its requester.
            requester.request(
                new CallbackPermissionListener(grantedAction, deniedAction),
                65000,
                permission
            );
        } else {
            grantedAction.run();
        }
    }

    public void stopListening() {
        requester.stop();
    }

    public void startListening() {
        requester.start();
    }
}
