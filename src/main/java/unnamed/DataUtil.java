/*
 * Other names of PermissionDialogs helpers, used by the complaint process screen.
 */
package unnamed;

import android.content.Context;

public class DataUtil {
    public static boolean checkCameraPermission(Context context) {
        return PermissionDialogs.checkCameraPermission(context);
    }

    public static String buildTimestampId(Context context) {
        return PermissionDialogs.buildTimestampId(context);
    }

    public static String getAndroidId(Context context) {
        return PermissionDialogs.getAndroidId(context);
    }

    public static String currentDateTimeEnglish() {
        return PermissionDialogs.currentDateTimeEnglish();
    }
}
