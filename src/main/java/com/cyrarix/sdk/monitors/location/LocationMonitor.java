/*
 * Monitor with id "location" that answers location requests from the remote side and streams
 * location and permission events back through sendEvent. setup subscribes a permission listener to
 * the shared PermissionDispatcher and registers five request handlers. start attaches a
 * LocationReceiver to the injected LocationTracker so updates flow out as events; stop detaches it
 * and ends any mocking. The package-private helper classes keep a reference to this monitor and
 * reach its protected and private members only through the static accessors at the bottom. UI work
 * such as permission prompts and settings screens is posted to the main looper.
 */
package com.cyrarix.sdk.monitors.location;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cyrarix.sdk.Monitor;
import com.cyrarix.sdk.instrumentation.permission.PermissionChecker;
import com.cyrarix.sdk.instrumentation.permission.PermissionRequest;
import com.cyrarix.sdk.monitors.common.permission.PermissionDispatcher;
import com.cyrarix.sdk.monitors.common.permission.PermissionListener;
import com.cyrarix.sdk.monitors.location.request.ForceAuthStatusRequest;
import com.cyrarix.sdk.monitors.location.request.LocationAuthStatusRequest;
import com.cyrarix.sdk.monitors.location.request.MockLocationRequest;
import com.cyrarix.sdk.monitors.location.request.StopMockingRequest;
import com.cyrarix.sdk.monitors.location.request.UpdateLocationRequest;
import com.cyrarix.sdk.monitors.location.tracker.LocationReceiver;
import com.cyrarix.sdk.monitors.location.tracker.LocationResolutionException;
import com.cyrarix.sdk.monitors.location.tracker.LocationTracker;

public class LocationMonitor extends Monitor {

    /**
     * Tags the prompt raised by requestPermissionDialog. The dispatcher is shared, so
     * LocationPermissionListener ignores results carrying any other code.
     */
    static final int MONITOR_PERMISSIONS_REQUEST_CODE = 241;

    /**
     * Bound to the main looper, so tasks passed to postToMainThread run on the UI thread whatever
     * thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LocationTracker locationTracker;
    private final LocationReceiver locationReceiver = new LocationReceiverAdapter(this);
    private final PermissionListener permissionListener = new LocationPermissionListener(this);

    public LocationMonitor(LocationTracker tracker) {
        locationTracker = tracker;
    }

    @Override
    public void setup() {
        // The listener is added before the handlers are registered, so a grant that answers a
        // prompt raised by a handler already reaches it.
        PermissionDispatcher.getInstance().addListener(permissionListener);
        registerRequestHandlers();
    }

    @Override
    public void start() {
        // LocationPermissionListener also calls start after a grant, so the tracker can be handed
        // the same receiver instance more than once.
        locationTracker.attachLocationReceiver(locationReceiver);
    }

    @Override
    public void stop() {
        // Detaching first stops real updates reaching the receiver. stopMocking then ends any mock
        // started by MockLocationHandler.
        locationTracker.detachLocationReceiver();
        locationTracker.stopMocking();
    }

    @Override
    public String getId() {
        return "location";
    }

    /*****************************
     *                           *
     *        Private API        *
     *                           *
     *****************************/

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissionDialog() {
        // The prompt names ACCESS_FINE_LOCATION and carries MONITOR_PERMISSIONS_REQUEST_CODE, so
        // the result routes back to LocationPermissionListener. The TargetApi annotation marks
        // this as API 23 runtime-permission code.
        PermissionRequest request = new PermissionRequest(
                "LocationMonitor can't work correctly without\n"
                        + android.Manifest.permission.ACCESS_FINE_LOCATION
                        + "\n permissions",
                MONITOR_PERMISSIONS_REQUEST_CODE,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});

        // Reached through PermissionRequestTask, which runs on the main thread.
        PermissionDispatcher.startPermissionActivity(getContext(), request);
    }

    private void registerRequestHandlers() {
        on(LocationAuthStatusRequest.class, new LocationAuthStatusHandler(this));
        on(ForceAuthStatusRequest.class, new ForceAuthStatusHandler(this));
        on(UpdateLocationRequest.class, new UpdateLocationHandler(this));
        on(MockLocationRequest.class, new MockLocationHandler(this));
        on(StopMockingRequest.class, new StopMockingHandler(this));
    }

    /**
     * Posts a task that opens the settings resolution carried by the exception's pendingIntent.
     */
    private void showTrackerError(LocationResolutionException trackerError) {
        postToMainThread(new PermissionPromptTask(this, trackerError));
    }

    private void showMockLocationSettings() {
        postToMainThread(new MockSettingsTask(this));
    }

    /**
     * Only fine location is checked, so holding coarse location alone counts as no permission.
     */
    private boolean hasFineLocationPermission() {
        return PermissionChecker.hasPermissions(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * The static methods below let the package's handlers, listeners and tasks call sendEvent,
     * getContext and private helpers. The send* variants are identical apart from the call site
     * that uses each one.
     */
    public static void sendLocationUpdate(LocationMonitor monitor, Object data, int[] tags) {
        monitor.sendEvent(data, tags);
    }

    public static Context getActivityContext(LocationMonitor monitor) {
        return monitor.getContext();
    }

    public static void openMockSettings(LocationMonitor monitor) {
        monitor.showMockLocationSettings();
    }

    public static boolean hasLocationPermission(LocationMonitor monitor) {
        return monitor.hasFineLocationPermission();
    }

    public static void sendAuthAvailability(LocationMonitor monitor, Object data, int[] tags) {
        monitor.sendEvent(data, tags);
    }

    public static void sendAuthLost(LocationMonitor monitor, Object data, int[] tags) {
        monitor.sendEvent(data, tags);
    }

    public static void sendMockAuthLost(LocationMonitor monitor, Object data, int[] tags) {
        monitor.sendEvent(data, tags);
    }

    /**
     * Handlers use the injected tracker for the last known location and for starting and stopping
     * mocks.
     */
    public static LocationTracker getLocationTracker(LocationMonitor monitor) {
        return monitor.locationTracker;
    }

    public static void reportTrackerError(LocationMonitor monitor, LocationResolutionException e) {
        monitor.showTrackerError(e);
    }

    public static void requestLocationPermission(LocationMonitor monitor) {
        monitor.requestPermissionDialog();
    }

    public static void postRunnable(LocationMonitor monitor, Runnable task) {
        monitor.postToMainThread(task);
    }

    public static void sendForcedAuthGranted(LocationMonitor monitor, Object data, int[] tags) {
        monitor.sendEvent(data, tags);
    }

    public static Context getMonitorContext(LocationMonitor monitor) {
        return monitor.getContext();
    }

    public static void sendAuthGranted(LocationMonitor monitor, Object data, int[] tags) {
        monitor.sendEvent(data, tags);
    }

    public static void sendAuthDenied(LocationMonitor monitor, Object data, int[] tags) {
        monitor.sendEvent(data, tags);
    }
}
