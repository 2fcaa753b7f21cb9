/*
 * Feeds activity lifecycle events into a controller: ON_START and ON_STOP raise and lower its
 * started-activity count. Once the controller is started, every event of any state re-applies the
 * current count, so the controller can pause or resume.
 */
package com.cyrarix.sdk.core;

import android.app.Activity;

import com.cyrarix.sdk.monitors.lifecicle.ActivityLifecycleTracker;
import com.cyrarix.sdk.monitors.lifecicle.ActivityState;

import java.lang.ref.WeakReference;

class ForegroundLifecycleListener implements ActivityLifecycleTracker.LifecycleListener {
    public final ForegroundAppController controller;

    public ForegroundLifecycleListener(ForegroundAppController controller) {
        this.controller = controller;
    }

    @Override
    public void onActivityStateChanged(WeakReference<Activity> activity, ActivityState state, Object... params) {
        if (state == ActivityState.ON_START) {
            ForegroundAppController.incrementStartedCount(controller);
        }
        if (state == ActivityState.ON_STOP) {
            ForegroundAppController.decrementStartedCount(controller);
        }
        // Before start() the count is still kept, so start() sees the right value, but no pause or
        // resume is triggered.
        if (ForegroundAppController.isStarted(controller)) {
            ForegroundAppController.applyStartedCount(controller, ForegroundAppController.getStartedCount(controller));
        }
    }
}
