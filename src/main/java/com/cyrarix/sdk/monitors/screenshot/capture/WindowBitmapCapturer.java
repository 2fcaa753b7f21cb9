/*
 * Renders all window roots of an activity into one ARGB bitmap. capture finds the roots and sizes
 * the bitmap to their combined bounds. It then blocks while DrawOnUiThreadTask runs drawAll on the
 * UI thread, and errors come back through an AtomicReference to be rethrown. Roots are drawn in
 * list order at their window offsets. On API 24 and up, SurfaceView contents are requested through
 * PixelCopy.
 */
package com.cyrarix.sdk.monitors.screenshot.capture;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

final class WindowBitmapCapturer {
    private final RootFinder rootFinder = new RootFinder();

    public WindowBitmapCapturer() {
    }

    /**
     * Static bridge that lets DrawOnUiThreadTask call the private drawAll.
     */
    public static void drawAllRoots(WindowBitmapCapturer capturer, List viewRootInfos, Bitmap bitmap) {
        capturer.drawAll(viewRootInfos, bitmap);
    }

    @SuppressLint("NewApi")
    public Bitmap capture(Activity activity) {
        List<ViewRootInfo> roots = rootFinder.find(activity);
        if (roots.isEmpty()) {
            CyrarixLogger.d("Root views are not found");
            return null;
        }

        // The bitmap size is the largest right and bottom edge among the roots, measured from the
        // origin, so window offsets are kept. A full-screen root at 0,0,1080,1920 plus a dialog at
        // 100,600,980,1300 gives a 1080x1920 bitmap.
        int maxRight = Integer.MIN_VALUE;
        int maxBottom = Integer.MIN_VALUE;
        for (ViewRootInfo root : roots) {
            final Rect rect = root.bounds;

            int right = rect.right;
            if (right > maxRight) {
                maxRight = right;
            }
            int bottom = rect.bottom;
            if (bottom > maxBottom) {
                maxBottom = bottom;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(maxRight, maxBottom, Bitmap.Config.ARGB_8888);

        // Any exception from drawing is logged and turned into a null result.
        try {
            drawOnUiThread(activity, roots, bitmap);
            return bitmap;
        } catch (Exception e) {
            CyrarixLogger.e(e);
            return null;
        }
    }

    private void drawOnUiThread(Activity activity, List<ViewRootInfo> viewRootInfos, Bitmap bitmap) {
        final AtomicReference errorRef = new AtomicReference();
        final CountDownLatch latch = new CountDownLatch(1);

        activity.runOnUiThread(
                new DrawOnUiThreadTask(this, viewRootInfos, bitmap, errorRef, latch)
        );

        try {
            // Waits with no timeout for the UI task. When called on the UI thread, runOnUiThread
            // runs the task at once, so the latch is already open by this point.
            latch.await();
            final Exception e = (Exception) errorRef.get();
            if (e != null) throw e;
        } catch (Exception e) {
            // Both a stored drawing exception and an InterruptedException from await leave through
            // here and reach capture's catch.
            throw sneakyThrow(e);
        }
    }

    private void drawAll(List<ViewRootInfo> viewRootInfos, Bitmap bitmap) {
        for (ViewRootInfo viewRootInfo : viewRootInfos) {
            // Order matters, because later roots paint over earlier ones.
            drawRoot(viewRootInfo, bitmap);
        }
    }

    private void drawRoot(ViewRootInfo viewRootInfo, Bitmap bitmap) {
        // check is window DIMMED and prepare DarkCanvas for drawing.
        if ((viewRootInfo.layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
            // Turns the 0..1 dimAmount into an alpha value. For example, 0.6 gives 153 of black
            // laid over everything drawn by earlier roots.
            int dimAmount = (int) (255.0F * viewRootInfo.layoutParams.dimAmount);
            new Canvas(bitmap).drawARGB(dimAmount, 0, 0, 0);
        }

        Canvas canvas = new Canvas(bitmap);
        // Moves the origin to the window's top-left corner so the view draws at its screen
        // position.
        canvas.translate(viewRootInfo.bounds.left, viewRootInfo.bounds.top);

        viewRootInfo.view.draw(canvas);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View viewRootImpl = viewRootInfo.view;

            if (viewRootImpl instanceof ViewGroup) {
                ViewGroup root = (ViewGroup) viewRootImpl;
                drawSurfaceViews(root, bitmap);
            }

        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void drawSurfaceViews(ViewGroup root, Bitmap bitmap) {
        int childCount = root.getChildCount();

        // Depth-first walk. View.draw does not render SurfaceView content, so each SurfaceView
        // found is copied through PixelCopy instead.
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (child instanceof SurfaceView) {
                copySurface((SurfaceView) child, bitmap);
            } else if (child instanceof ViewGroup) {
                drawSurfaceViews((ViewGroup) child, bitmap);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void copySurface(SurfaceView surfaceView, Bitmap bitmap) {
        // The surface is copied into its own bitmap, waiting for the result on a background
        // thread, then drawn at the surface's screen position. The result is also passed on to
        // PixelCopyCallback.
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        final Bitmap surfaceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final PixelCopy.OnPixelCopyFinishedListener callback = new PixelCopyCallback(this);
        final int[] copyResult = new int[1];
        final CountDownLatch latch = new CountDownLatch(1);
        HandlerThread copyThread = new HandlerThread("PixelCopy");
        copyThread.start();
        try {
            PixelCopy.request(surfaceView, surfaceBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int result) {
                    copyResult[0] = result;
                    latch.countDown();
                }
            }, new Handler(copyThread.getLooper()));
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            surfaceBitmap.recycle();
            return;
        } finally {
            copyThread.quit();
        }
        callback.onPixelCopyFinished(copyResult[0]);
        if (copyResult[0] == PixelCopy.SUCCESS) {
            int[] location = new int[2];
            surfaceView.getLocationOnScreen(location);
            new Canvas(bitmap).drawBitmap(surfaceBitmap, location[0], location[1], null);
        }
        surfaceBitmap.recycle();
    }

    // rethrows the original exception unwrapped, even if it is checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
