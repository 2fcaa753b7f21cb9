/*
 * Forwards each result from the shared dispatcher to the listener that the owning requester stored
 * under that request code, taking it out first so that it answers only once, and drops results
 * whose code has no stored listener.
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
        PermissionListener listener = owner.getPendingListeners().get(requestCode);
        if (listener != null) {
            owner.getPendingListeners().remove(requestCode);
            listener.onDenied(requestCode);
        }
    }

    @Override
    public void onGranted(PermissionResult result) {
        PermissionListener listener = owner.getPendingListeners().get(result.requestCode);
        if (listener != null) {
            owner.getPendingListeners().remove(result.requestCode);
            listener.onGranted(result);
        }
    }
}
