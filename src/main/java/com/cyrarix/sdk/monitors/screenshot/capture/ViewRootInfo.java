/*
 * Immutable record of one window root found for an activity: its root view, the screen bounds used
 * as its drawing offset, and its window layout params. Helpers read the window token and window
 * type from those params.
 */
package com.cyrarix.sdk.monitors.screenshot.capture;

import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

final class ViewRootInfo {
    public final View view;
    public final Rect bounds;
    public final WindowManager.LayoutParams layoutParams;

    public ViewRootInfo(View view, Rect bounds, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.bounds = bounds;
        this.layoutParams = layoutParams;
    }

    public IBinder getWindowToken() {
        return layoutParams.token;
    }

    public boolean isBaseApplication() {
        return layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
    }

    public boolean isApplication() {
        return layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
    }
}
