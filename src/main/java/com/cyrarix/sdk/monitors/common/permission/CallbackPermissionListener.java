/*
 * Adapts a pair of Runnables to PermissionListener, running one on a grant and the other on a
 * denial; it ignores the request code and the result.
 */
package com.cyrarix.sdk.monitors.common.permission;

class CallbackPermissionListener implements PermissionListener {
    private Runnable grantedAction;
    private Runnable deniedAction;

    public CallbackPermissionListener(Runnable grantedAction, Runnable deniedAction) {
        this.grantedAction = grantedAction;
        this.deniedAction = deniedAction;
    }

    @Override
    public void onDenied(int requestCode) {
        deniedAction.run();
    }

    @Override
    public void onGranted(PermissionResult result) {
        grantedAction.run();
    }
}
