/*
 * Tracks whether the app is visible by counting started activities, which a lifecycle listener
 * registered in the constructor reports, and tells a callback to pause or resume the SDK whenever
 * that state changes. Before start() is called the count is kept but no callback fires. start()
 * then resumes at once if an activity is already started; otherwise it schedules a delayed pause,
 * which a resume cancels if an activity starts first. The public static accessors give the
 * listener and the pause task, which sit in the same package, access to private state.
 */
package com.cyrarix.sdk.core;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.lifecicle.ActivityLifecycleTracker;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ForegroundAppController {

    private final ScheduledExecutorService executor;
    private final ForegroundCallback callback;
    private final ActivityLifecycleTracker.LifecycleListener lifecycleListener = new ForegroundLifecycleListener(this);

    /**
     * The single task that start() schedules for the delayed pause; it is reused rather than
     * rebuilt.
     */
    private final Runnable pauseRunnable = new ForegroundCheckTask(this);

    private final int delayMs;
    private boolean inForeground;
    /**
     * Activities currently between ON_START and ON_STOP; the listener updates it even before
     * start() is called.
     */
    private int startedCount;
    private boolean started;
    private ScheduledFuture<?> pauseTask;

    public ForegroundAppController(ScheduledExecutorService executor, int delayMs, ForegroundCallback callback) {
        this.executor = executor;
        this.callback = callback;
        this.delayMs = delayMs;
        ActivityLifecycleTracker.getInstance().addListener(lifecycleListener);
    }

    public static void notifyBackground(ForegroundAppController controller) {
        controller.pauseSDK();
    }

    public static int getStartedCount(ForegroundAppController controller) {
        return controller.startedCount;
    }

    /**
     * Returns the value before the increment, and the decrement below does the same; the listener
     * ignores the result.
     */
    public static int incrementStartedCount(ForegroundAppController controller) {
        return controller.startedCount++;
    }

    public static int decrementStartedCount(ForegroundAppController controller) {
        return controller.startedCount--;
    }

    public static boolean isStarted(ForegroundAppController controller) {
        return controller.started;
    }

    public static void applyStartedCount(ForegroundAppController controller, int count) {
        controller.updateForeground(count);
    }

    private synchronized void pauseSDK() {
        CyrarixLogger.d("application in background");
        callback.onPauseSDK();
        inForeground = false;
    }

    private void resumeSDK() {
        CyrarixLogger.d("application in foreground");
        // Cancels any pending delayed pause so it cannot fire after the app has come to the
        // foreground.
        cancelFuture(pauseTask);
        callback.onResumeSDK();
        inForeground = true;
    }

    /**
     * Acts only on a change of state: a count of 2 while in the foreground does nothing, a count
     * of 0 while in the foreground pauses, and a count of 1 while not in the foreground resumes.
     */
    private void updateForeground(int count) {
        if (count > 0) {
            if (!inForeground) {
                resumeSDK();
            }
        } else {
            if (inForeground) {
                pauseSDK();
            }
        }
    }

    private void cancelFuture(ScheduledFuture<?> future) {
        if (future != null && !future.isCancelled() && !future.isDone()) {
            future.cancel(true);
        }
    }

    public void start() {
        started = true;

        // An activity that started before start() means the app is visible now, so the SDK resumes
        // immediately.
        if (startedCount > 0) {
            resumeSDK();
        } else {
            // No activity started yet: pause the SDK after the delay unless one starts meanwhile
            pauseTask = executor.schedule(pauseRunnable, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    public interface ForegroundCallback {
        void onPauseSDK();

        void onResumeSDK();
    }
}
