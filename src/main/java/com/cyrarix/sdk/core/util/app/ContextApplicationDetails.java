/*
 * Reads the host app's label, package name, version name and icon (Base64 PNG) from its Context.
 */
package com.cyrarix.sdk.core.util.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.cyrarix.sdk.core.util.CyrarixLogger;

import java.io.ByteArrayOutputStream;

public final class ContextApplicationDetails implements ApplicationDetails {

    private final Context context;

    public ContextApplicationDetails(Context context) {
        this.context = context;
    }

    @Override
    public String appName() {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    @Override
    public String appBundle() {
        return context.getPackageName();
    }

    @Override
    public String appVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CyrarixLogger.e(e);
            return null;
        }
    }

    @Override
    public String appIcon() {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            int width = Math.max(1, icon.getIntrinsicWidth());
            int height = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, width, height);
            icon.draw(new Canvas(bitmap));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            CyrarixLogger.e(e);
            return null;
        }
    }
}
