/*
 * Checks whether the running process holds every listed runtime permission.
 */
package com.cyrarix.sdk.instrumentation.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
* Represents utility class for work with permissions
*/
public class PermissionChecker {
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 the check is skipped and the method returns true; it also returns true for
        // an empty permission list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (getPermissionStatus(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int getPermissionStatus(Context context, String permission) {
        // The check uses this process's own pid and uid.
        return context.checkPermission(
                permission,
                android.os.Process.myPid(),
                android.os.Process.myUid()
        );
    }
}
