/*
 * Finds the window roots of an activity: its decor view plus the dialogs and popups attached to
 * its window, each with its screen bounds and layout params. The roots come from the framework's
 * WindowManagerGlobal by reflection; if that is not readable, the activity's own window is used.
 */
package com.cyrarix.sdk.monitors.screenshot.capture;

import android.app.Activity;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class RootFinder {

    RootFinder() {
    }

    public List<ViewRootInfo> find(Activity activity) {
        List<ViewRootInfo> roots = new ArrayList<>();
        View decorView = activity.getWindow().getDecorView();
        IBinder activityToken = decorView.getApplicationWindowToken();
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke(null);
            List<?> views = (List<?>) readField(globalClass, global, "mViews");
            List<?> params = (List<?>) readField(globalClass, global, "mParams");
            for (int i = 0; i < views.size() && i < params.size(); i++) {
                View view = (View) views.get(i);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params.get(i);
                boolean ownWindow = view == decorView
                        || (activityToken != null && (layoutParams.token == activityToken || view.getApplicationWindowToken() == activityToken));
                if (ownWindow && view.getVisibility() == View.VISIBLE && view.getWidth() > 0 && view.getHeight() > 0) {
                    roots.add(new ViewRootInfo(view, boundsOf(view), layoutParams));
                }
            }
        } catch (Exception e) {
            CyrarixLogger.d(e);
            roots.clear();
        }
        if (roots.isEmpty() && decorView.getWidth() > 0 && decorView.getHeight() > 0) {
            roots.add(new ViewRootInfo(decorView, boundsOf(decorView), activity.getWindow().getAttributes()));
        }
        return roots;
    }

    private static Object readField(Class<?> cls, Object target, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static Rect boundsOf(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
