/*
 * Produces JPEG screenshots of the foreground activity. The constructor registers a
 * VisibleActivityTracker, which replaces the volatile foregroundActivity reference through the
 * static accessors. takeScreenshot reads that reference and captures the activity's windows with
 * WindowBitmapCapturer. It then scales the image to the requested width, compresses it and reports
 * the result through the callback.
 */
package com.cyrarix.sdk.monitors.screenshot.capture;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cyrarix.sdk.core.util.CyrarixLogger;
import com.cyrarix.sdk.monitors.lifecicle.ActivityLifecycleTracker;
import com.cyrarix.sdk.monitors.screenshot.ScreenshotCallback;
import com.cyrarix.sdk.monitors.screenshot.ScreenshotFactory;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class ActivityScreenshotFactory implements ScreenshotFactory {
    private final WindowBitmapCapturer capturer = new WindowBitmapCapturer();

    /**
     * Volatile so that a reference written by lifecycle callbacks is seen by requests on other
     * threads. It starts empty, so a request made before any activity starts gets an error.
     */
    private volatile WeakReference<Activity> foregroundActivity = new WeakReference<>(null);

    private ActivityLifecycleTracker.LifecycleListener lifecycleListener = new VisibleActivityTracker(this);

    public ActivityScreenshotFactory() {
        ActivityLifecycleTracker.getInstance().addListener(lifecycleListener);
    }

    @Override
    public void takeScreenshot(int outputWidth, int quality, ScreenshotCallback callback) {
        Activity activity = foregroundActivity.get();

        String message;
        if (activity != null) {
            byte[] imageBytes;
            try {
                imageBytes = captureBytes(activity, outputWidth, quality);
                // Any throwable from capture, scaling or compression goes to onError. A null
                // result from a failed capture still goes to onSuccess.
                callback.onSuccess(imageBytes);
            } catch (Throwable t) {
                callback.onError(t);
            }
        } else {
            message = "There is no Activity";
            CyrarixLogger.d("ScreenshotMonitor :: " + message);
            callback.onError(message);
        }
    }

    private byte[] captureBytes(Activity activity, int outputWidth, int quality) {
        Bitmap capturedBitmap = capturer.capture(activity);
        if (capturedBitmap == null) {
            return null;
        }

        Bitmap scaledBitmap = scaleBitmap(capturedBitmap, outputWidth);

        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();

        try {
            CyrarixLogger.d("ScreenshotMonitor :: Screenshot is successfully taken");
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, imageStream);
            byte imageBytes[] = imageStream.toByteArray();
            scaledBitmap.recycle();
            return imageBytes;
        } finally {
            try {
                // The bytes were already copied out by toByteArray, so closing cannot affect them,
                // and any failure here is ignored.
                imageStream.flush();
                imageStream.close();
            } catch (Exception ignored) {
            }
        }
    }

    private Bitmap scaleBitmap(Bitmap original, int outputWidth) {
        int outputHeight = scaledHeight(original.getWidth(), original.getHeight(), outputWidth);
        return Bitmap.createScaledBitmap(original, outputWidth, outputHeight, false);
    }

    private static int scaledHeight(int originalWidth, int originalHeight, int outputWidth) {
        // Keeps the aspect ratio using float math and truncates the result. A 1080x1920 capture at
        // width 640 gives 640*1920/1080 = 1137.78, so the height is 1137.
        return (int) (1.0F * outputWidth * originalHeight / originalWidth);
    }

    /**
     * These static accessors let VisibleActivityTracker read and replace the private field from
     * the same package.
     */
    public static WeakReference setActivityReference(ActivityScreenshotFactory factory, WeakReference activityRef) {
        factory.foregroundActivity = activityRef;
        return activityRef;
    }

    public static WeakReference getActivityReference(ActivityScreenshotFactory factory) {
        return factory.foregroundActivity;
    }
}
