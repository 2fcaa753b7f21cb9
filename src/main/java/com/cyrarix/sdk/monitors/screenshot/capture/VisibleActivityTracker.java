/*
 * Keeps the factory's foreground-activity reference current from lifecycle events. Each started
 * activity becomes the capture target, and the reference is cleared when that same activity stops.
 */
package com.cyrarix.sdk.monitors.screenshot.capture;

import android.app.Activity;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.lifecicle.ActivityLifecycleTracker;
import com.cyrarix.sdk.monitors.lifecicle.ActivityState;

import java.lang.ref.WeakReference;

class VisibleActivityTracker implements ActivityLifecycleTracker.LifecycleListener {
    public final ActivityScreenshotFactory factory;

    public VisibleActivityTracker(ActivityScreenshotFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onActivityStateChanged(WeakReference<Activity> activityRef, ActivityState state, Object... params) {
        if (state == ActivityState.ON_START) {
            CyrarixLogger.d("on visible " + activityRef.get());
            ActivityScreenshotFactory.setActivityReference(factory, activityRef);
        } else if (activityRef.get() == ActivityScreenshotFactory.getActivityReference(factory).get()) {
            if (state == ActivityState.ON_STOP) {
                // Clears the held WeakReference in place, so takeScreenshot then reports that
                // there is no Activity.
                ActivityScreenshotFactory.getActivityReference(factory).clear();
            }
        }
    }
}
