/*
 * Holds one process-wide set of permission listeners and routes every system permission result to
 * all of them; it also opens the permission activity for a new request. The singleton lives in a
 * holder class and is created when getInstance() first loads that class. Every registered
 * requester receives every result, so each one must filter by request code itself.
 */
package com.cyrarix.sdk.monitors.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyrarix.sdk.instrumentation.permission.PermissionActivity;
import com.cyrarix.sdk.instrumentation.permission.PermissionRequest;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class is used as an interactor to initiate permission request flow.
 * Receives initial request and dispatches the permission request result to listeners.
 */
public class PermissionDispatcher {

    private final ListenerSet dispatcher;

    public PermissionDispatcher() {
        dispatcher = new ListenerSet();
    }

    public static void startPermissionActivity(Context context, PermissionRequest request) {
        PermissionActivity.launchPermissionRequest(context, request);
    }

    public void removeListener(PermissionListener listener) {
        ListenerSet.removeListener(dispatcher, listener);
    }

    public static PermissionDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public void addListener(PermissionListener listener) {
        ListenerSet.addListener(dispatcher, listener);
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result is read, so a request for several permissions counts as
        // granted when its first permission is; an empty result array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dispatcher.onGranted(new PermissionResult(permissions, requestCode));
        } else {
            dispatcher.onDenied(requestCode);
        }
    }

    public static final class InstanceHolder {
        private static final PermissionDispatcher instance = new PermissionDispatcher();

        public static PermissionDispatcher getInstance() {
            return instance;
        }
    }

    /**
     * Fans each callback out to every registered listener; being a PermissionListener itself, it
     * takes the dispatcher's calls directly.
     */
    public static final class ListenerSet implements PermissionListener {
        private final Collection<PermissionListener> listeners;

        private ListenerSet() {
            // CopyOnWriteArraySet lets listeners be added or removed while a callback loop is
            // running, because each loop walks a snapshot taken when it began, so a listener
            // removed mid-loop can still receive that callback.
            listeners = new CopyOnWriteArraySet<>();
        }

        public static void addListener(ListenerSet listenerSet, PermissionListener listener) {
            listenerSet.addIfAbsent(listener);
        }

        public static void removeListener(ListenerSet listenerSet, PermissionListener listener) {
            listenerSet.remove(listener);
        }

        @Override
        public void onDenied(int requestCode) {
            for (PermissionListener listener : listeners) {
                listener.onDenied(requestCode);
            }
        }

        @Override
        public void onGranted(PermissionResult result) {
            for (PermissionListener listener : listeners) {
                listener.onGranted(result);
            }
        }

        private void addIfAbsent(PermissionListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        private void remove(PermissionListener listener) {
            listeners.remove(listener);
        }
    }
}
