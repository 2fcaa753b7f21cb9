/*
 * Forwards each result from the shared dispatcher to the listener that the owning requester stored
 * under that request code, and drops results whose code has no stored listener.
 */
package com.cyrarix.sdk.monitors.common.permission;

/**
 * Forwards permission results to the listener pending for the request code.
 */
class RequestResultDispatcher implements PermissionListener {

    private final DefaultPermissionRequester owner;

    public RequestResultDispatcher(DefaultPermissionRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onDenied(int requestCode) {
        // The entry is not removed here, so it stays stored for later results with the same code.
        PermissionListener listener = owner.getPendingListeners().get(requestCode);
        if (listener != null) {
            listener.onDenied(requestCode);
        }
    }

    @Override
    public void onGranted(PermissionResult result) {
        PermissionListener listener = owner.getPendingListeners().get(result.requestCode);
        if (listener != null) {
            listener.onGranted(result);
        }
    }
}
