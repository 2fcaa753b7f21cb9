/*
 * Requests permissions by answering at once when all of them are already held, or else by storing
 * the listener under its request code and launching the permission activity. Results return
 * through PermissionDispatcher to a RequestResultDispatcher that looks the listener up in this
 * object's map, so start() must register it before the result arrives.
 */
package com.cyrarix.sdk.monitors.common.permission;

import android.content.Context;
import android.util.SparseArray;

import com.cyrarix.sdk.instrumentation.permission.PermissionRequest;

public class DefaultPermissionRequester implements PermissionRequester {
    private final Context context;
    private final SparseArray<PermissionListener> pendingListeners;
    private final PermissionListener resultListener;

    public DefaultPermissionRequester(Context context) {
        this.context = context;
        pendingListeners = new SparseArray<>();
        resultListener = new RequestResultDispatcher(this);
    }

    SparseArray<PermissionListener> getPendingListeners() {
        return pendingListeners;
    }

    @Override
    public void request(PermissionListener listener, int requestCode, String... permissions) {
        if (com.cyrarix.sdk.instrumentation.permission.PermissionChecker.hasPermissions(context, permissions)) {
            listener.onGranted(new PermissionResult(permissions, requestCode));
        } else {
            // SparseArray.append replaces any listener already stored under the same code, so only
            // the latest request for a code gets answered.
            pendingListeners.append(requestCode, listener);
            PermissionDispatcher.startPermissionActivity(context, new PermissionRequest(requestCode, permissions));
        }
    }

    @Override
    public void start() {
        PermissionDispatcher.getInstance().addListener(resultListener);
    }

    @Override
    public void stop() {
        PermissionDispatcher.getInstance().removeListener(resultListener);
    }
}
