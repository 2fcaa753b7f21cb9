/*
 * Decides whether this app may supply mock locations, and ensureMockLocationAllowed throws
 * MockLocationException undeclared when it may not. On API 23 and above the answer comes from the
 * mock-location app-op; below that, it comes from the secure ALLOW_MOCK_LOCATION setting.
 */
package com.cyrarix.sdk.monitors.location.tracker;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

class MockLocationChecker {

    public static void ensureMockLocationAllowed(Context context) {
        if (!isMockLocationAllowed(context))
            throw MockLocationChecker.<RuntimeException>sneakyThrow(new MockLocationException());
    }

    private static boolean isMockLocationAllowed(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return checkAppOps(context);
        } else {
            return checkSettingsSecure(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean checkAppOps(Context context) {
        try {
            AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; every other mode and a SecurityException both mean not
            // allowed.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (SecurityException ignored) {
            return false;
        }
    }

    private static boolean checkSettingsSecure(Context context) {
        final String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        // Any stored value other than "0" is treated as allowed.
        return !value.equals("0");
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so the exception leaves as it is.
        throw (T) thrown;
    }

}
